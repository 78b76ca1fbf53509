/*
 * Drives the item screen of one shopping list. getIntentData has to run first: it stores the
 * parceled list, sets the title and fills the adapter with items read from the local database for
 * its id. Add, update and delete requests go to the web service through Retrofit, and on a "true"
 * status the view stores the returned item or drops the local one. HTTP errors and other statuses
 * give no message, parse errors are only printed, and transport failures show a connection
 * message. Coupon search runs as an AsyncTask on the serial executor and hands its matches to the
 * filter adapter.
 */
package com.dev.ctd.shoppingLists.shoppingListDetail

import android.annotation.SuppressLint
import android.content.Intent
import android.os.AsyncTask

import com.dev.ctd.AllDeals.ModelCoupons
import com.dev.ctd.Constants
import com.dev.ctd.WebService
import com.dev.ctd.shoppingLists.ModelShoppingList

import java.io.IOException
import java.util.ArrayList

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ListDetailPresenter(val view: ListDetailHelper) {
    /**
     * Set only in getIntentData. currentListId, currentList, onActionSettingClick and
     * deleteItemService throw if they run before it.
     */
    private lateinit var model: ModelShoppingList

    val currentListId: String
        get() = model.list_id

    /**
     * Returns the stored instance itself, not a copy.
     */
    val currentList: ModelShoppingList
        get() = model


    fun getIntentData(intent: Intent?) {
        // A missing intent or "model" extra throws NullPointerException. Item rows come from the
        // database by list_id, not from the parcel.
        model = intent?.getParcelableExtra("model") ?: throw NullPointerException()
        view.setPageTitle(model.list_name)
        val list = view.getListItemsFromDatabase(model.list_id)
        view.setItemsAdapter(list)
        view.setCounts(model)


    }

    fun onActionSettingClick() {
        view.openSettingScreen(model)
    }

    fun addListItemWebservice(listItem: ModelShoppingListItem) {
        // a coupon item is sent by its coupon id, any other item by its name
        val title: String = if (listItem.coupon_id != "0" && listItem.coupon_id.isNotEmpty())
            // A coupon_id of "0" or "" sends item_name; a coupon_id of "42" sends "42" even when
            // item_name is set.
            listItem.coupon_id
        else
            listItem.item_name

        // No loader is shown for adds. The item_type, status, quantity and temp_id go out as
        // given, and on success the view gets the returned "data" object with the local item's
        // image_url.
        val authCode: String? = view.authCode
        Constants.getWebClient().create(WebService::class.java).addItemToList(
                authCode, listItem.list_id, listItem.item_type, listItem.item_status, title, listItem.item_qty, listItem.temp_id)
                .enqueue(object : Callback<ResponseBody> {

                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        // An unsuccessful HTTP status is dropped without a message.
                        if (response.isSuccessful) {
                            try {
                                val result = response.body()?.string() ?: throw NullPointerException()
                                val json = JSONObject(result)
                                if (json.optString("status") == "true") {
                                    view.insertShoppingListItemObject(json.optJSONObject("data"), listItem.image_url)
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        view.showMessage("Please check your internet connection")
                    }
                })
    }

    /**
     * Sends the same coupon-or-name title as addListItemWebservice, plus item_id. The position is
     * captured at call time and passed back unchanged, so the view updates that row when the
     * response arrives.
     */
    fun updateListItemRequest(listItem: ModelShoppingListItem, position: Int) {
        val authCode = view.authCode
        Constants.getWebClient().create(WebService::class.java).updateListItem(authCode, listItem.item_id, listItem.list_id, listItem.item_type, listItem.item_status, if (listItem.coupon_id != "0" && listItem.coupon_id.isNotEmpty()) listItem.coupon_id else listItem.item_name, listItem.item_qty)
                .enqueue(object : Callback<ResponseBody> {

                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (response.isSuccessful) {
                            try {
                                val result = response.body()?.string() ?: throw NullPointerException()
                                val json = JSONObject(result)
                                if (json.optString("status") == "true") {
                                    view.updateShoppingListItemObject(json.optJSONObject("data"), listItem.image_url, position)
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        view.showMessage("Please check your internet connection")
                    }
                })
    }

    /**
     * The loader is shown here and hidden in both callbacks. On a "true" status the row at
     * position is notified, then the item is deleted from the database, and setCounts receives the
     * model stored by getIntentData.
     */
    fun deleteItemService(listItem: ModelShoppingListItem, position: Int) {
        view.showLoader()
        val authCode = view.authCode
        Constants.getWebClient().create(WebService::class.java).deleteListItem(authCode, listItem.item_id, listItem.list_id)
                .enqueue(object : Callback<ResponseBody> {

                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        view.hideLoader()
                        if (response.isSuccessful) {
                            try {
                                val result = response.body()?.string() ?: throw NullPointerException()
                                val json = JSONObject(result)
                                if (json.optString("status") == "true") {
                                    view.updateNotifyAdapter(position)
                                    view.deleteItemFromDatabase(listItem)
                                    view.setCounts(model)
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
                        view.showMessage("Please check your internet connection")
                    }
                })
    }

    fun getFilteredDeals(searchText: String, data: List<ModelCoupons>) {
        // Searches run one after another, so the last text typed gives the last results shown.
        SearchDeals(searchText, data).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
    }

    /**
     * As an inner class it holds the presenter, and through it the view, until the task finishes.
     * A coupon matches when its title contains the text, ignoring case, or failing that when its
     * non-empty tag does: "milk" matches the title "Organic Milk" or the tag "Dairy, Milk". An
     * empty text matches every coupon, since contains("") is true.
     */
    @SuppressLint("StaticFieldLeak")
    inner class SearchDeals(private val searchText: String, private val data: List<ModelCoupons>) : AsyncTask<Void, List<ModelCoupons>, List<ModelCoupons>>() {
        /**
         * Filled in doInBackground and read in onPostExecute; both refer to the list that
         * doInBackground returns.
         */
        lateinit var coupons : ArrayList<ModelCoupons>
        override fun doInBackground(vararg voids: Void): List<ModelCoupons> {
            coupons = ArrayList()
            for (model in data) {
                // match on the title first, then on a non-empty tag
                if (!model.coupon_title.contains(searchText, ignoreCase = true)) {
                    // With no title match, a null or empty tag skips the coupon.
                    if (model.coupon_tag == null || model.coupon_tag.length <= 0)
                        continue
                    if (!model.coupon_tag.contains(searchText, ignoreCase = true))
                        continue
                }

                coupons.add(model)
            }

            return coupons
        }

        /**
         * Runs on the main thread after the search and passes the coupons field to the view.
         */
        override fun onPostExecute(modelCoupons: List<ModelCoupons>) {
            super.onPostExecute(modelCoupons)
            view.updateFilterAdapter(coupons)
        }
    }


}
