/*
 * Passes the view's contact list straight back to the view for display.
 */
package com.dev.ctd.shoppingLists.contacts

class ContactsPresenter(var view: ContactHelper) {

    fun prepareContactsList() {

        val contacts = view.getContactList()
        view.setContactAdapter(contacts)
    }
}
