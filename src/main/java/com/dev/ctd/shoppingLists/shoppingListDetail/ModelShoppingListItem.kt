/*
 * Holds one shopping-list entry and makes it Parcelable so it can travel in an Intent or Bundle.
 * Every field except lineCount is a String, including ids, status and flags, and defaults to "0",
 * "1" or empty. writeToParcel and the Parcel constructor move the ten string fields in one fixed
 * order. lineCount is not written, so a restored item always has 1.
 */
package com.dev.ctd.shoppingLists.shoppingListDetail

import android.os.Parcel
import android.os.Parcelable

import kotlin.jvm.JvmField

class ModelShoppingListItem() : Parcelable {
    @JvmField var item_id = 0.toString()
    @JvmField var item_name = ""
    @JvmField var item_qty = ""
    /**
     * The adapter treats "0" as unchecked and "1" as checked.
     */
    @JvmField var item_status = 0.toString()
    @JvmField var item_type = 1.toString()
    @JvmField var list_id = 0.toString()
    @JvmField var temp_id = 0.toString()
    @JvmField var coupon_id = 0.toString()
    @JvmField var image_url = ""
    @JvmField var isUpdated = 0.toString()
    @JvmField var lineCount = 1

    /**
     * The reads must follow the exact order of writeToParcel; swapping either side shifts values
     * into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        item_id = parcel.readString()
        item_name = parcel.readString()
        item_qty = parcel.readString()
        item_status = parcel.readString()
        item_type = parcel.readString()
        list_id = parcel.readString()
        temp_id = parcel.readString()
        coupon_id = parcel.readString()
        image_url = parcel.readString()
        isUpdated = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(item_id)
        parcel.writeString(item_name)
        parcel.writeString(item_qty)
        parcel.writeString(item_status)
        parcel.writeString(item_type)
        parcel.writeString(list_id)
        parcel.writeString(temp_id)
        parcel.writeString(coupon_id)
        parcel.writeString(image_url)
        parcel.writeString(isUpdated)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that Android finds the static CREATOR field that
     * Parcelable requires. newArray returns an array of nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<ModelShoppingListItem> {
        override fun createFromParcel(parcel: Parcel): ModelShoppingListItem {
            return ModelShoppingListItem(parcel)
        }

        override fun newArray(size: Int): Array<ModelShoppingListItem?> {
            return arrayOfNulls(size)
        }
    }
}
