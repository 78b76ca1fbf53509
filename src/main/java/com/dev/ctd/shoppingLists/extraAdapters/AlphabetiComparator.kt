package com.dev.ctd.shoppingLists.extraAdapters

import com.dev.ctd.shoppingLists.shoppingListDetail.ModelShoppingListItem

/**
 * Sorts items by name from A to Z, ignoring case.
 */
class AlphabetiComparator : Comparator<ModelShoppingListItem> {

    override fun compare(o1: ModelShoppingListItem, o2: ModelShoppingListItem): Int {
        return o1.item_name.compareTo(o2.item_name, ignoreCase = true)
    }
}
