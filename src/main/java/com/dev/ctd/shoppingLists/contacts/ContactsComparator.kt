package com.dev.ctd.shoppingLists.contacts

/**
 * Sorts contacts by name from A to Z, ignoring case.
 */
class ContactsComparator : Comparator<ContactModel> {

    override fun compare(o1: ContactModel, o2: ContactModel): Int {
        return o1.name.compareTo(o2.name, ignoreCase = true)
    }
}
