/*
 * A name and phone pair that can be passed between Android components through a Parcel. The fields
 * are written and read in the same order, name then phone.
 */
package com.dev.ctd.shoppingLists.contacts

import android.os.Parcel
import android.os.Parcelable

class ContactModel() : Parcelable {

    lateinit var name: String
    lateinit var phone: String

    /**
     * Reads the fields back in the order writeToParcel writes them; swapping either side would put
     * the phone into name.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        phone = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(phone)
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks up a static field named CREATOR to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ContactModel> {

        override fun createFromParcel(parcel: Parcel): ContactModel = ContactModel(parcel)

        override fun newArray(size: Int): Array<ContactModel?> = arrayOfNulls(size)
    }
}
