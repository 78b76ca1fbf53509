/*
 * Moves notifications between the server, the local table and the screen. fetchNotifications sends
 * the view's auth code and date, saves the returned update date, and, when notifications come
 * back, stores them and asks the view to refresh. loadNotificationsFromDatabase shows the first
 * stored page or the empty view, and loadNextPage steps pageOffset through later pages.
 * handleNotificationClick maps a notification's numeric type to one view navigation call, reading
 * ids or URLs from its JSON data. All screen work goes through the NotificationContract.View given
 * at construction.
 */
package com.dev.ctd.NotificationCenter;

import android.support.annotation.NonNull;

import com.dev.ctd.Constants;
import com.dev.ctd.WebService;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NotificationPresenter {

    /**
     * Screen that supplies the request inputs and receives every result; it is set once, in the
     * constructor.
     */
    private NotificationContract.View view;

    NotificationPresenter(NotificationContract.View view) {this.view = view;}

    void fetchNotifications(){
        String authCode = view.getAuthCode();
        String dateToSubmit = view.getDateToSubmit();
        // Builds a WebService proxy from the client that Constants.getWebClient returns, on every
        // fetch.
        WebService webService = Constants.getWebClient().create(WebService.class);
        Call<ResponseBody> call = webService.getNotifications(authCode, dateToSubmit);
        // enqueue runs the request asynchronously, so the callbacks run after fetchNotifications
        // has returned.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // A non-2xx response is ignored: no update date is saved and the view is not
                // touched.
                if (response.isSuccessful()){
                    try {
                        String responseString = response.body().string();
                        JSONObject responseObject = new JSONObject(responseString);
                        // status is compared as text, so only a value that optString turns into
                        // exactly "true" counts as success.
                        if (responseObject.optString("status").equals("true")){
                            // The update date is saved in both branches of the status check, not
                            // only on success.
                            view.saveUpdateDate(responseObject.optString("update_date"));
                            // optJSONArray gives null when the key is missing or is not an array,
                            // and that null goes to parseNotificationResponse as is.
                            JSONArray notificationArray = responseObject.optJSONArray("notifications");
                            List<ModelNotification> notifications = Constants.parseNotificationResponse(notificationArray);
                            // An empty result leaves the stored notifications and the screen as
                            // they are.
                            if (notifications.size()>0){
                                view.saveNotificationsToDatabase(notifications);
                                view.setNotificationList();
                            }
                        } else {
                            view.saveUpdateDate(responseObject.optString("update_date"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * loadNotificationsFromDatabase queries offset "0" and resets this, so the next loadNextPage
     * call asks for offset "20".
     */
    private int pageOffset = 0;
    // Advances the offset by a page of 20 and reloads from the local table
    void loadNextPage(){
        pageOffset = pageOffset+20;
        String offset = String.valueOf(pageOffset);
        List<ModelNotification> notifications = view.getDatabaseUtils().selectDataFromNotificationTable(offset);
        // The view receives only the rows returned for this offset.
        view.setDataAdapter(notifications);
    }

    void markNotificationsRead(){
        view.getDatabaseUtils().updateNotificationStatus();
    }

    void loadNotificationsFromDatabase(){
        pageOffset = 0;
        List<ModelNotification> notifications = view.getDatabaseUtils().selectDataFromNotificationTable("0");
        // A null or empty result shows the empty view instead of calling setDataAdapter.
        if (notifications != null && notifications.size()>0){
            view.hideNoDataView();
            view.setDataAdapter(notifications);
        } else {
            view.showNoDataView();
        }
    }


    /**
     * Throws NumberFormatException if type is not an integer, and JSONException if data is not a
     * JSON object, in both cases before any view call.
     */
    void handleNotificationClick(ModelNotification modelNotification) throws JSONException {
        int type = Integer.parseInt(modelNotification.type);
        JSONObject jsonObject = new JSONObject(modelNotification.data);
        // A type with no matching case leads to no navigation at all.
        switch (type){
            case 0:
                view.openHome();
                break;
            case 1:
                view.openCouponDetail(jsonObject.optString("coupon_id"));
                break;
            case 2:
                view.openTag(jsonObject.optString("tag_id"));
                break;
            case 3:
                // Parses the same string again; it already parsed successfully above, so object is
                // non-null here.
                JSONObject object = null;
                try {
                    object = new JSONObject(modelNotification.data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view.openWebView(object.optString("external_url_title") , object.optString("external_url"));
                break;
            case 4:
                view.openCategorySearch(jsonObject.optString("category_id"));
                break;
            case 5:
                // Wallet types pass the whole notification to the view rather than a single id.
                view.openWallet(modelNotification);
                break;
            case 6:
                view.openWallet(modelNotification);
                break;
            case 7:
                view.openWallet(modelNotification);
                break;
            case 8:
                view.openHome();
                break;
            case 9:
                view.openWallet(modelNotification);
                break;
            case 10:
                view.openWallet(modelNotification);
                break;
            case 11:
                view.openSubmittedReceipt();
                break;
            case 12:
                view.openSubmittedReceipt();
                break;
            case 13:
                view.openSavings();
                break;
            case 14:
                view.openWallet(modelNotification);
                break;
            case 15:
                view.openWallet(modelNotification);
                break;
            case 16:
                view.openWallet(modelNotification);
                break;
            // Shopping-list notifications also pass the whole notification, not an extracted id.
            case 17:
                view.openShoppingList(modelNotification);
                break;

        }
    }

}
