/*
 * Loads the user's savings summary for a SavingContract.View. fetchSavings reads the auth code,
 * shows the loader, raises the shared running flag and sends an asynchronous request through
 * WebService. The response callback hides the loader and sends a successful body with status true
 * to setAdapter, or any other status to showNoData. A transport failure shows the network error
 * instead. Both callbacks lower the flag as their last step.
 */
package com.dev.ctd.Savings;

import android.support.annotation.NonNull;

import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.WebService;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SavingPresenter {
    private SavingContract.View view;
    
    SavingPresenter(SavingContract.View view){
        this.view = view;
    }
    
    void fetchSavings(){
        // The auth code is read first, so the request carries the value stored at the moment
        // fetchSavings is called.
        final String auth = view.getAuthCode();
        view.showLoader();
        view.setIsServiceRunning(true);
        // enqueue returns at once. Retrofit delivers the callbacks later, on the main thread by
        // default on Android, which lets them update views.
        Constants.getWebClient().create(WebService.class).Savings(auth).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                view.hideLoader();
                if (response.isSuccessful()) {
                    try {
                        final String responseString = response.body().string();
                        final JSONObject jsonObject = new JSONObject(responseString);
                        // optString also turns a JSON boolean true into "true", so both forms
                        // match. A missing status gives "" and falls through to showNoData.
                        if(jsonObject.optString("status").equals("true")) {
                            final String walletAmount = jsonObject.optString("wallet_amount");
                            // optJSONArray yields null when "detail" is absent or not an array,
                            // and optString yields "" for missing totals; these values reach the
                            // view unchanged.
                            final JSONArray jsonArray = jsonObject.optJSONArray("detail");
                            final String total_savings = jsonObject.optString("total_savings");
                            final String total_counts = jsonObject.optString("total_counts");
                            view.setAdapter(jsonArray, walletAmount, total_savings, total_counts);
                        }else{
                            view.showNoData();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Reads the error body to its end and discards the text, and the view is
                        // not told about the error.
                        response.errorBody().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The flag is cleared only after the outcome is handled, so it stays true while
                // the view is being updated.
                view.setIsServiceRunning(false);
            }
            
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                view.hideLoader();
                view.showNetworkError(R.string.internet_error);
                view.setIsServiceRunning(false);
            }
        });
    }
}
