/*
 * Loads the retailer list for the current auth code and reports every step to a
 * RedeemContract.View. fetchRetailers shows the loader, sets the service flag to true and queues a
 * Retrofit getRetailers call. A reply with status "true" has its retailers array parsed into
 * ModelRedeem objects and passed to setRetailers. The view then routes them back through
 * setAdapter. Any other status sends the reply's error text to showInactiveUserScreen. A network
 * failure shows the internet error. Every reply and every failure hides the loader and sets the
 * flag back to false.
 */
package com.dev.ctd.Redeem;

import android.support.annotation.NonNull;

import com.dev.ctd.Constants;
import com.dev.ctd.R;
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

public class RedeemPresenter {

    private RedeemContract.View view;
    RedeemPresenter(RedeemContract.View view) {
        this.view = view;
    }
    public void setAdapter(List<ModelRedeem> list) {
        view.setRetailerAdapter(list);
    }

    void fetchRetailers() {
        // The auth code is read once, before the request, and is not refreshed for this call.
        final String authCode = view.getAuthCode();
        view.showLoader();
        // Stays true from here until one of the callbacks below sets it back to false.
        view.setIsServiceRunning(true);
        Constants.getWebClient().create(WebService.class)
                .getRetailers(authCode).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // The loader is hidden before the success check, so a non-2xx reply also ends it.
                // Such a reply shows nothing else.
                view.hideLoader();
                if (response.isSuccessful()) {
                    try {
                        String responseData = response.body().string();
                        JSONObject object = new JSONObject(responseData);
                        // optString turns a JSON boolean true into "true" as well, so
                        // {"status":true} and {"status":"true"} both take this branch.
                        if (object.optString("status").equals("true")) {
                            JSONArray array = object.getJSONArray("retailers");

                            List<ModelRedeem> list = Constants.parseRedeemResponse(array);
                            view.setRetailers(list);
                        } else {
                            // optString gives an empty string when there is no "error" key. The
                            // view then opens the inactive-user screen only if that text contains
                            // the expired-auth message.
                            String error = object.optString("error");
                            view.showInactiveUserScreen(error);
                        }
                    } catch (IOException e) {
                        // A read or parse failure is only logged. The loader is already hidden,
                        // and the flag is still reset below.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Runs after success, after a non-2xx status and after a caught exception, so the
                // flag never stays true once a reply arrives.
                view.setIsServiceRunning(false);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                view.hideLoader();
                // The view is given the internet-error message id for every failure, whatever its
                // cause.
                view.showError(R.string.internet_error);
                view.setIsServiceRunning(false);

            }
        });
    }
}
