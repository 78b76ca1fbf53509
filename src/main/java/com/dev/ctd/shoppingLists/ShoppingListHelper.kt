/*
 * Defines what the presenter needs from its view: stored lists, the auth code, loader control,
 * messages and dialogs, plus applying created or deleted lists to storage and the adapter.
 */
package com.dev.ctd.shoppingLists

import java.util.ArrayList

import org.json.JSONObject

interface ShoppingListHelper {

    fun getShoppingListData(): List<ModelShoppingList>
    fun getAuthCode(): String
    fun showLoader()
    fun deleteShoppingList(list_id:String)
    fun hideLoader()
    fun saveShoppingListObject(listObj: JSONObject?)
    fun setShoppingListAdapter(data: ArrayList<ModelShoppingList>)
    fun showCreateListDialog()
    fun showMessage(msg:String?)
    fun updateAdapterList(model: ModelShoppingList,position:Int)
}
