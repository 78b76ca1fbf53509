package com.dev.ctd.shoppingLists.extraAdapters

import com.dev.ctd.shoppingLists.shoppingListDetail.ModelShoppingListItem

/**
 * Sorts items still to buy (status "0") before checked ones (status "1"). Items with the same
 * status keep their order.
 */
class RemainingItemComparator : Comparator<ModelShoppingListItem> {

    override fun compare(o1: ModelShoppingListItem, o2: ModelShoppingListItem): Int {
        return o1.item_status.compareTo(o2.item_status)
    }
}
