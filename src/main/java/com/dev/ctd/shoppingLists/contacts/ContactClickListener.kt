/*
 * Contract for receiving the contact a user taps in a list.
 */
package com.dev.ctd.shoppingLists.contacts

interface ContactClickListener {

    fun onContactClick(model: ContactModel)
}
