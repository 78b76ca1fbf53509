/*
 * Runs the network side of the search screen through Retrofit calls built from
 * Constants.getWebClient, and reports back only through SearchContract.View. setupSearchView wires
 * the search bar once at start; searchCoupons sends the current keyword and hands the returned
 * coupon array, or an empty one, to the view; clipCouponWebservice clips one coupon and then tells
 * the view to mark it. Both requests are queued with enqueue, so results arrive in callbacks, and
 * the view's loaders and isServiceRunning flag are set around each call.
 */
package com.dev.ctd.Search;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.Constants;
import com.dev.ctd.WebService;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public  class SearchPresenter {

    SearchContract.View view;

    /**
     * Holds the view for its whole life; each callback below calls into it.
     */
    SearchPresenter(SearchContract.View view) {
        this.view = view;
    }

    /**
     * The history is read once and passed both to the suggestion menu and to setSearchListener.
     */
    void setupSearchView() {
        // Suggestions are added before settingSearchView opens the search, and the listeners are
        // set last.
        ArrayList<String> searchList = view.getSearchKeyWordPrefs();
        view.addingSearchMenuSuggestions(searchList);
        view.settingSearchView();
        view.setSearchListener(searchList);
        view.setHistoryItemClickListener();
        view.setNavigationIconListener();
    }

    public void clipCouponWebservice(final ModelCoupons coupon,final int position) {
        if (coupon == null){
            return;
        }
        // An activity_id of "0" means no brand loader; the same test decides showing here and
        // hiding in both callbacks, so a shown dialog is dismissed whether the call succeeds, is
        // rejected by the server or fails to connect.
        if (!coupon.activity_id.equals("0")){
            view.showBrandLoader();

        }

        String authCode = view.getAuthCode();
        final Call<ResponseBody> call = Constants.getWebClient().create(WebService.class).
                clipMethod(authCode, coupon.coupon_id);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    try {
                        String serverResponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(serverResponse);
                        String status = jsonObject.optString("status");
                        if (status.equals("true")) {

                            JSONObject activityData =jsonObject.optJSONObject("activity_data");
                            // When the response carries activity data, the promotion dialog is
                            // shown first and the grid update is posted 500 ms later on the
                            // Handler of the thread running this callback.
                            if (activityData != null && activityData.length()>0){
                                view.showDialog(activityData,view.getAuthCode());
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.implementAfterClipLogic(coupon,position);
                                    }
                                },500);
                            }else{
                                view.implementAfterClipLogic(coupon,position);
                            }
                        } else {
                            // A status other than "true" shows the server's error field as a
                            // toast.
                            String errorMessage = jsonObject.optString("error");
                            view.showMessage(errorMessage);

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This also runs for unsuccessful HTTP responses, so a server error still
                // dismisses the loader.
                if (!coupon.activity_id.equals("0")){
                    view.hideBrandLoader();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (!coupon.activity_id.equals("0")){
                    view.hideBrandLoader();
                }
            }
        });


    }

    void searchCoupons() {
        final String authCode = view.getAuthCode();
        final CharSequence searchKeyWord = view.getSearchKeyWord();
        // An empty keyword sends no request and leaves the loader hidden.
        if (searchKeyWord.toString().isEmpty()) return;

        view.showLoader();
        // Set before the request so onBackPressed sees a search in progress; both callbacks clear
        // it.
        view.setIsServiceRunning(true);

        final Call<ResponseBody> call = Constants.
                getWebClient().create(WebService.class).CouponsSearch(authCode, searchKeyWord.toString());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                // The loader is hidden for any HTTP response, before the body is parsed.
                view.hideLoader();

                if (response.isSuccessful()) {

                    try {
                        String serverResponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(serverResponse);
                        String status = jsonObject.optString("status");
                        if (status.equals("true")) {

                            // getJSONArray throws if coupons is missing; that is caught below and
                            // leaves the grid unchanged.
                            view.setAdapter(jsonObject.getJSONArray("coupons"),searchKeyWord.toString());

                        } else {

                            // A status other than "true" passes an empty array: the grid empties
                            // and the keyword is not saved.
                            view.setAdapter(new JSONArray(),searchKeyWord.toString());

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        // The error body is read and discarded, so an unsuccessful response
                        // changes nothing on screen.
                        response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                view.setIsServiceRunning(false);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                    // A connection failure hides the loader and opens the network error screen
                    // instead of emptying the grid.
                    view.hideLoader();
                    view.showNetworkError();
                    view.setIsServiceRunning(false);
            }
        });

    }

}
