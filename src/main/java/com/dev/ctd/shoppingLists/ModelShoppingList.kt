/*
 * Holds one shopping list's id, name, item count, status flags and sharing contacts as a
 * Parcelable. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them, or later fields get the wrong values.
 */
package com.dev.ctd.shoppingLists

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

class ModelShoppingList() : Parcelable {
     @JvmField var list_id: String = ""
     @JvmField var list_name = ""
     /**
      * The count and both status flags are kept as strings, not numbers, and default to "-1" and
      * "0".
      */
     @JvmField var itemCount = "-1"
     @JvmField var shared_with: List<ModelSharedWith> = 	ArrayList<ModelSharedWith>()
     @JvmField var list_status = "0"
     @JvmField var isUpdated = "0"

    constructor(parcel: Parcel) : this() {
        list_id = parcel.readString()
        list_name = parcel.readString()
        itemCount = parcel.readString()
        // Rebuilds the list written by writeTypedList below, using ModelSharedWith.CREATOR for
        // each element.
        shared_with = parcel.createTypedArrayList(ModelSharedWith.CREATOR)
        list_status = parcel.readString()
        isUpdated = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(list_id)
        parcel.writeString(list_name)
        parcel.writeString(itemCount)
        parcel.writeTypedList(shared_with)
        parcel.writeString(list_status)
        parcel.writeString(isUpdated)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModelShoppingList> {
        override fun createFromParcel(parcel: Parcel): ModelShoppingList {
            return ModelShoppingList(parcel)
        }

        override fun newArray(size: Int): Array<ModelShoppingList?> {
            return arrayOfNulls(size)
        }
    }


}
