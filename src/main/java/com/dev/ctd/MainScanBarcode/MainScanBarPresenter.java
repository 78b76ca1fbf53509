/*
 * Sends a scanned barcode with the user's auth code and a retailer id to the server and reports
 * the outcome to the scan screen. sendBarCodeInfor shows the loader and enqueues the request. The
 * callback then hides the loader and branches on HTTP success and the JSON status field.
 * Transport, body-read, parse and HTTP errors all show the internet error and call allowResend.
 */
package com.dev.ctd.MainScanBarcode;

import android.support.annotation.NonNull;

import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.Redeem.ModelRedeem;
import com.dev.ctd.WebService;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainScanBarPresenter {

    private MainScanBarContract.View view;


    public MainScanBarPresenter(MainScanBarContract.View mainView) {
        view = mainView;
    }

    /**
     * From details only retailer_id is sent; code is passed through exactly as given.
     */
    public void sendBarCodeInfor(ModelRedeem details, String code) {
        view.showLoader();
        String authCode = view.getAuthCode();
        Constants.getWebClient().create(WebService.class)
                .sendBarCodeValue(authCode,details.retailer_id,code).
                enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                view.hideLoader();
                if (response.isSuccessful()){
                    try {
                        String responseString = response.body().string();
                        JSONObject object = new JSONObject(responseString);
                        // optString turns a JSON boolean true into "true", so either a boolean or
                        // a string status passes this check.
                        if (object.optString("status").equals("true")){

                            String success_message = object.optString("message");
                            view.showSuccessMessage(success_message);


                            // optJSONObject gives null when user_profile is missing or not an
                            // object, and that value is passed to updateProfileData as is.
                            JSONObject userProfile = object.optJSONObject("user_profile");
                            view.updateProfileData(userProfile);


                            
                        } else {
                            // A status other than "true" still goes through showSuccessMessage
                            // with the server's message text, and it does not call allowResend.
                            String error_message = object.optString("message");
                            view.showSuccessMessage(error_message);
                        }
                    } catch (IOException  |      JSONException e) {
                        e.printStackTrace();
                        view.showError(R.string.internet_error);
                        view.allowResend(R.string.internet_error);
                    }
                } else {
                    view.showError(R.string.internet_error);
                    view.allowResend(R.string.internet_error);
                }

            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                view.hideLoader();
                 view.showError(R.string.internet_error);
                 view.allowResend(R.string.internet_error);
            }
        });
    }
}
