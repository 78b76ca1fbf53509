/*
 * Holds a name and phone pair that can be passed through a Parcel. The Parcel constructor must
 * read the strings in the same order that writeToParcel writes them, and CREATOR rebuilds
 * instances from that order.
 */
package com.dev.ctd.shoppingLists

import android.os.Parcel
import android.os.Parcelable

class ModelSharedWith():Parcelable {
    var name = ""
    var phone = ""

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        phone = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(phone)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModelSharedWith> {
        override fun createFromParcel(parcel: Parcel): ModelSharedWith {
            return ModelSharedWith(parcel)
        }

        override fun newArray(size: Int): Array<ModelSharedWith?> {
            return arrayOfNulls(size)
        }
    }
}
