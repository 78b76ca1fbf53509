/*
 * Loads the reward amounts for the referral screen. loadReferral reads the auth code from the view
 * and sends an asynchronous request. The reply's two amounts go to setDescriptionsText. The view's
 * busy flag is set before the request and cleared once a reply or a failure arrives.
 */
package com.dev.ctd.ReferEarn;

import android.support.annotation.NonNull;

import com.dev.ctd.Constants;
import com.dev.ctd.WebService;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ReferPresenter {
    private ReferContract.View view;

    ReferPresenter(ReferContract.View view) {
        this.view = view;
    }

    private void getReferralWebservice(String authCode) {
        // Returns before setting the busy flag, so a null code leaves the flag untouched.
        if (authCode == null) {
            return;
        }

        view.setIsServiceRunning(true);
        WebService apiService = Constants.getWebClient().create(WebService.class);
        Call<ResponseBody> call = apiService.getData(authCode);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // An unsuccessful HTTP status shows no error; the screen keeps its placeholder
                // amounts.
                if (response.isSuccessful()) {
                    try {
                        String jsonData = response.body().string();
                        JSONObject jObject = new JSONObject(jsonData);
                        // optString returns an empty string when a key is missing, so the view
                        // receives "" rather than null.
                        String inviterAmount = jObject.optString("refferal_amount");
                        String inviteeAmount = jObject.optString("referree_amount");
                        view.setDescriptionsText(inviterAmount, inviteeAmount);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                view.setIsServiceRunning(false);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Only transport failures reach here and open the network error screen.
                view.showNetworkError();
                view.setIsServiceRunning(false);
            }
        });
    }

    void loadReferral() {
        getReferralWebservice(view.getAuthCode());
    }
}
