/*
 * Loads the list picked on the previous screen, fills the settings view with its name, shared
 * users and default state, and sends share, rename, delete and default requests to the web
 * service. getIntentData has to run before the other methods, since it swaps the empty placeholder
 * in shoppingList for the view's stored copy. Each request is enqueued through Retrofit. A "true"
 * status passes the response data to the view, any other status shows the server's "error" text,
 * and read or parse exceptions are only printed.
 */
package com.dev.ctd.shoppingLists.listSetting

import android.content.Intent

import com.dev.ctd.Constants
import com.dev.ctd.WebService
import com.dev.ctd.shoppingLists.ModelShoppingList
import com.dev.ctd.shoppingLists.contacts.ContactModel
import com.dev.ctd.shoppingLists.shoppingListDetail.ModelShoppingListItem

import java.io.IOException

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Presenter for the list settings screen. Every request takes its list id from shoppingList, which
 * getIntentData replaces.
 */
class ListSettingPresenter(val view: ListSettingHelper) {
    var shoppingList: ModelShoppingList = ModelShoppingList()

    fun getIntentData(intent: Intent?) {
        // Only list_id is taken from the parceled extra. A missing intent or extra throws
        // NullPointerException, and the screen shows the copy the view returns for that id.
        val model: ModelShoppingList = intent?.getParcelableExtra("model") ?: throw NullPointerException()
        shoppingList =view.getActualListDetail(model.list_id)

        setData(shoppingList)
    }

    fun setData(model: ModelShoppingList){
        view.setListName(model.list_name)
        // The shared-users panel appears only when shared_with has entries; an empty list hides
        // it.
        if (model.shared_with.isNotEmpty()) {
            view.showSharedUserList()
            view.setSharedUsersList(model.shared_with)
        } else
            view.hideSharedUserList()

        // Any status other than the exact string "1", including an empty one, is shown as not
        // default.
        if (model.list_status == "1") // 1 : default list
            view.listIsDefault()
        else
            view.listIsNotDefault()
    }

    /**
     * Shares by phone number only; the contact's name is not sent. The view stores the returned
     * "data" object, which optJSONObject yields as null when the key is absent. An unsuccessful
     * HTTP status just hides the loader.
     */
    fun shareShoppingListLogic(model: ContactModel) {
        view.showLoader()
        val authCode = view.getAuthCode()
        Constants.getWebClient().create(WebService::class.java).shareShoppingList(authCode, shoppingList.list_id, model.phone)
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        view.hideLoader()
                        if (response.isSuccessful) {
                            try {
                                val result = response.body()?.string() ?: throw NullPointerException()
                                val json = JSONObject(result)
                                // optString gives "" for a missing key, so only the literal "true"
                                // counts as success.
                                if (json.optString("status") == "true") {
                                    view.updateShoppingListInDatabase(json.optJSONObject("data"))
                                } else {
                                    val resMsg = json.optString("error")
                                    view.showMessage(resMsg)
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        view.hideLoader()
                    }
                })
    }

    /**
     * Wraps a typed number in a ContactModel with an empty name so it goes through the same share
     * request as a picked contact.
     */
    fun shareWithNumber(number: String) {
        val contactModel = ContactModel()
        contactModel.phone = number
        contactModel.name = ""

        shareShoppingListLogic(contactModel)
    }

    /**
     * Numbers items from 1 in stored order. Items Milk with quantity "2" and Bread with "0" give "
     * 1. Milk(2) \n" and " 2.  Bread\n", the latter with two spaces after the dot and no quantity.
     */
    fun createShareableText() {
        val shareableList = view.getAllItemsOfList(shoppingList.list_id)
        var fullText = view.getUserName() +" has shared a list with you:\n\n"

        val itr = shareableList.indices.iterator()
        while (itr.hasNext()) {
            val index = itr.next()
            val item = shareableList[index]
            if (item.item_qty.isEmpty() || item.item_qty.equals("0"))
                fullText += " " + (index + 1) + ".  " + item.item_name + "\n"
            else
                fullText += " " + (index + 1) + ". " + item.item_name + "(" + item.item_qty + ") \n"
        }

        var msg = "Share text = "
        msg += fullText
        // Writes the text with a "Share text = " prefix to standard output; only fullText goes to
        // openShareKit.
        print(msg)
        view.openShareKit(fullText)
    }

    fun updateShoppingListService(delete: String, default: String, listName: String) {
        // An unchanged name with no delete or default flag closes the screen without a request.
        if (shoppingList.list_name == listName && delete.isEmpty() && default.isEmpty()) {
            view. closeSettingScreen()
            return
        }
        view.showLoader()
        val authCode = view.getAuthCode()

        Constants.getWebClient().create(WebService::class.java).updateShoppingList(authCode, shoppingList.list_id, listName, delete, default).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                view.hideLoader()
                if (response.isSuccessful) {
                    try {
                        val result = response.body()?.string() ?: throw NullPointerException()
                        val json = JSONObject(result)
                        if (json.optString("status") == "true") {

                            // A delete of "1" removes the local list; otherwise the "data" array,
                            // null if absent, goes to updateDefaultListInfo with the default flag.
                            // The default check below runs either way.
                            if (delete == "1") {
                                view.deleteShoppingList(shoppingList.list_id)
                            } else {
                                view.updateDefaultListInfo(json.optJSONArray("data"), default)
                            }
                            // Only a default of "1" reloads shoppingList, so after a plain rename
                            // it keeps the old list_name and the shortcut check above compares
                            // against that.
                            if (default == "1") {
                                view.showMessage("Saved as default list")
                                // The list is re-read through the view instead of reusing shoppingList, so
                                // setData shows the stored state after the update.
                                shoppingList= view.getActualListDetail(shoppingList.list_id)
                                setData(shoppingList)
                            }
                        } else {
                            val resMsg = json.optString("error")
                            view.showMessage(resMsg)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                view.hideLoader()
            }
        })
    }
}
