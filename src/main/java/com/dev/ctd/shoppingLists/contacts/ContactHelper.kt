/*
 * Lets a presenter read the contact list and hand it back for display.
 */
package com.dev.ctd.shoppingLists.contacts

interface ContactHelper {

    fun getContactList(): ArrayList<ContactModel>

    fun setContactAdapter(contacts: ArrayList<ContactModel>)
}
