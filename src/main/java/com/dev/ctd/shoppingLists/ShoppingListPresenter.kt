/*
 * Handles shopping-list actions for a ShoppingListHelper view: it gets the auth code from the
 * view, calls WebService through Retrofit asynchronously and reports results back. Each request
 * shows the loader first and hides it in both the response and failure callbacks. Creating a list
 * saves the returned "data" object. Deleting sends an update and, on success, removes the list
 * from storage and then from the adapter.
 */
package com.dev.ctd.shoppingLists

import com.dev.ctd.Constants
import com.dev.ctd.WebService

import java.io.IOException
import java.util.ArrayList

import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShoppingListPresenter(var view: ShoppingListHelper) {


    /**
     * Only a successful HTTP response whose JSON "status" is the string "true" saves anything. A
     * JSON parse error shows a message, and a network failure just hides the loader.
     */
    fun createNewListRequest(name: String) {
        view.showLoader()

        val authCode = view.getAuthCode()
        val apiService = Constants.getWebClient().create(WebService::class.java)
        val call = apiService.createShoppingList(authCode, name)
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(
                    call: Call<ResponseBody?>?,
                    response: Response<ResponseBody?>?
            ) {
                view.hideLoader()
                if (response != null && response.isSuccessful) {
                    try {
                        val responseString = response.body()?.string()
                        val jsonObject = JSONObject(responseString)
                        if (jsonObject.optString("status") == "true") {
                            // optJSONObject yields null when "data" is missing or is not an
                            // object, which is why saveShoppingListObject accepts null.
                            view.saveShoppingListObject(jsonObject.optJSONObject("data"))

                        }
                    } catch (e: JSONException) {
                        view.showMessage("Please check your internet connection")
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
               view.hideLoader()
            }

        })

    }

    /**
     * The position is passed through unchanged so the view can remove the matching adapter row.
     */
    fun deleteListService(model: ModelShoppingList, position: Int) {
        view.showLoader()
        val authCode = view.getAuthCode()

        val apiService = Constants.getWebClient().create(WebService::class.java)
        // Deleting is done by updating the list with the delete flag set
        val call = apiService.updateShoppingList(authCode,model.list_id,
                "","1","")
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                view.hideLoader()
            }

            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                view.hideLoader()
                if (response.isSuccessful) {
                    try {
                        val responseString = response.body()!!.string()
                        val jsonObject = JSONObject(responseString)
                        val success = jsonObject.optString("status")
                        if (success == "true") {
                            // Storage is updated before the adapter, and both happen only when
                            // status is "true". Otherwise the server's "error" text is shown,
                            // which is empty when that key is absent.
                            view.deleteShoppingList(model.list_id)
                            view.updateAdapterList(model,position)

                        } else {
                            val error = jsonObject.optString("error")
                            view.showMessage(error)
                        }
                    } catch (e: IOException) {
                        // Read and parse errors are only logged; the loader is already hidden and
                        // the screen stays as it was.
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }

        })
    }

    fun onCreateListListener() {
        view.showCreateListDialog()

    }

    fun prepareListData() {
        // Expects the view to return an ArrayList; any other List type makes this cast throw
        // ClassCastException.
        val data = view.getShoppingListData() as ArrayList<ModelShoppingList>
        view.setShoppingListAdapter(data)
    }
}
