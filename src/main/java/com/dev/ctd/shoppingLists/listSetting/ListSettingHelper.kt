/*
 * Defines the callbacks the list settings presenter uses to reach its screen: UI state changes,
 * loaders, messages and navigation, the stored auth code and user name, and local database reads
 * and writes for a list and its items.
 */
package com.dev.ctd.shoppingLists.listSetting

import com.dev.ctd.shoppingLists.ModelSharedWith
import com.dev.ctd.shoppingLists.ModelShoppingList
import com.dev.ctd.shoppingLists.shoppingListDetail.ModelShoppingListItem
import org.json.JSONArray
import org.json.JSONObject

interface ListSettingHelper {
    fun getAuthCode() : String?
    fun getUserName(): String
    fun showLoader()
    fun hideLoader()
    fun showMessage(msg: String)
    fun listIsNotDefault()
    fun listIsDefault()
    fun getActualListDetail(list_id: String) : ModelShoppingList
    fun deleteShoppingList(list_id: String)
    fun getAllItemsOfList(list_id: String) : List<ModelShoppingListItem>
    fun openShareKit(shareableText: String)
    /**
     * ListSettingActivity stores a non-null listsJson and closes the screen only when default is
     * empty.
     */
    fun updateDefaultListInfo(listsJson: JSONArray?, default : String)
    fun updateShoppingListInDatabase(listJson: JSONObject?)
    fun setListName(list_name: String?)
    fun setSharedUsersList(shared_with: List<ModelSharedWith>)
    fun hideSharedUserList()
    fun showSharedUserList()
    fun closeSettingScreen()
}
