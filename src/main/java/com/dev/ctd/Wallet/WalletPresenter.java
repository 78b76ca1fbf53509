/*
 * Fetches the balance for the wallet screen. fetchWalletAmount shows the loader, raises the
 * running flag and posts the auth code to Savings. On a reply it hides the loader, passes
 * "wallet_amount" to the view when "status" is "true", and then lowers the flag.
 */
package com.dev.ctd.Wallet;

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

/**
 * Reads the wallet balance from the savings call, which returns it as "wallet_amount".
 */
class WalletPresenter {
    private WalletContract.View view;

    WalletPresenter(WalletContract.View view) {
        this.view = view;
    }

    void fetchWalletAmount() {
        view.showLoader();
        view.setIsServiceRunning(true);
        Constants.getWebClient().create(WebService.class).Savings(view.getAuthCode()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // Retrofit delivers these callbacks on the Android main thread, so the view may
                // touch its widgets directly.
                view.hideLoader();
                // A non-2xx reply, a status other than "true" or an unreadable body changes
                // nothing on screen, so the old balance stays.
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        if (jsonObject.optString("status").equals("true")) {
                            view.setWalletAmount(jsonObject.optString("wallet_amount"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The flag is lowered after every reply, including one whose body fails to parse.
                view.setIsServiceRunning(false);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                view.hideLoader();
                // Only a failed connection opens the network error screen.
                view.showNetworkError();
                view.setIsServiceRunning(false);
            }
        });
    }
}
