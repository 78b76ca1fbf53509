/*
 * Row callbacks for a shopping list item, each carrying the item and its adapter position.
 */
package com.dev.ctd.shoppingLists.shoppingListDetail

interface ItemClickListener {
    fun onInfoClick(model: ModelShoppingListItem, position: Int)
    fun onItemClick(model: ModelShoppingListItem, position: Int)
    fun onItemLongClick(model: ModelShoppingListItem, position: Int): Boolean
}
