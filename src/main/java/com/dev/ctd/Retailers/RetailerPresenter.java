/*
 * Fetches the chain retailers for the current auth code and hands the result to the view. The
 * loader and the shared busy flag are switched on before the asynchronous call and off in both
 * callbacks. A status of "true" sends the retailers array to the list. Any other status sends the
 * error text to the inactive-user check. A read or parse error opens the network error screen.
 */
package com.dev.ctd.Retailers;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dev.ctd.Constants;
import com.dev.ctd.WebService;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class RetailerPresenter {
    private RetailerContract.View view;

    RetailerPresenter(RetailerContract.View view) {
        this.view = view;
    }

    void loadRetailers() {
        String authCode = view.getAuthCode();
        // Shown before the call so the spinner covers the whole request.
        view.showLoader();
        view.setIsWebserviceRunning(true);
        WebService apiService = Constants.getWebClient().create(WebService.class);
        Call<ResponseBody> call = apiService.getChainRetailers(authCode);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Hidden first, so the spinner goes away whichever branch follows.
                view.hideLoader();
                if (response.isSuccessful()) {
                    try {
                        String jsonData = response.body().string();
                        JSONObject jObject = new JSONObject(jsonData);
                        String status = jObject.optString("status");
                        // Compared as text, so a missing status becomes "" and takes the error
                        // branch.
                        if (status.equals("true")) {
                            // This throws when "retailers" is missing. The catch below then leaves
                            // the list unchanged and opens the network error screen.
                            JSONArray array = jObject.getJSONArray("retailers");
                            view.setAdapter(array);
                        } else {
                            // optString gives "" when there is no error field; the view then
                            // starts no screen.
                            String error = jObject.optString("error");
                            view.showInactiveUserScreen(error);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        view.showNetworkError();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        view.showNetworkError();
                    }
                } else {
                    try {
                        // An unsuccessful HTTP status is only logged; no error screen is shown.
                        String errorText = response.errorBody().string();
                        Log.i("ERROR : ", errorText);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                view.setIsWebserviceRunning(false);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A transport failure hides the loader, opens the network error screen and clears
                // the busy flag.
                view.hideLoader();
                view.showNetworkError();
                view.setIsWebserviceRunning(false);
            }
        });
    }
}
