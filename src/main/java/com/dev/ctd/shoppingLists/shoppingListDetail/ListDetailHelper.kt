/*
 * View contract that ListDetailPresenter drives: it supplies the auth code, stored items and
 * coupons, and takes loader, message, adapter, count and navigation updates. Position arguments
 * refer to rows of the adapter given to setItemsAdapter.
 */
package com.dev.ctd.shoppingLists.shoppingListDetail

import com.dev.ctd.AllDeals.ModelCoupons
import com.dev.ctd.shoppingLists.ModelShoppingList

import org.json.JSONObject

interface ListDetailHelper {
    val authCode: String?
    fun getAllCoupons(): List<ModelCoupons>

    fun showLoader()
    fun hideLoader()
    fun showMessage(msg: String)
    fun setItemsAdapter(listItems: List<ModelShoppingListItem>)
    fun setCounts(model: ModelShoppingList)
    /**
     * itemJson can be null, as the presenter passes the result of optJSONObject("data"); the same
     * holds for the update below.
     */
    fun insertShoppingListItemObject(itemJson: JSONObject?, imageUrl: String)
    fun updateShoppingListItemObject(itemJson: JSONObject?, imageUrl: String, position: Int)
    fun deleteItemFromDatabase(model: ModelShoppingListItem)
    fun updateNotifyAdapter(position: Int)
    fun setPageTitle(list_name: String?)
    fun getListItemsFromDatabase(list_id: String?): List<ModelShoppingListItem>
    fun openSettingScreen(model: ModelShoppingList)
    fun showSuggestionView()
    fun hideSuggestionView()
    fun setFilteredCouponsAdapter(coupons: List<ModelCoupons>)
    fun updateFilterAdapter(coupons: List<ModelCoupons>)
    fun updateQuantityDialog(model: ModelShoppingListItem, position: Int)
}
