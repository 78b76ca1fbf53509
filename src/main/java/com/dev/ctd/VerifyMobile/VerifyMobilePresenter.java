/*
 * Validates the phone number from the view and sends it, with the stored auth code, through
 * WebService.verifyMobileMethod. The call runs asynchronously via enqueue, and both callbacks hide
 * the loader first. A 2xx reply is parsed as JSON: a "status" of "true" opens the OTP screen and
 * then saves the number, and any other status shows the "error" text. Body read or parse failures,
 * and transport failures, go to networkError.
 */
package com.dev.ctd.VerifyMobile;

import android.support.annotation.NonNull;

import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.WebService;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class VerifyMobilePresenter {
    //variable declaration
    private VerifyMobileContract.View view;


    // constructor
    VerifyMobilePresenter(VerifyMobileContract.View verifyMobile) {
        view = verifyMobile;
    }

    //submit mobile number
    void submitMobile(){
        String auth_code = view.getAuthCode();
        String mobileNumber = view.getTelephone();
        // getTelephone has already trimmed the input, so "   " stops here with no request and no
        // loader shown.
        if (mobileNumber.isEmpty()){
            view.showError(R.string.enter_number);
            return;
        }
        VerifyMobileWebService(auth_code,mobileNumber);
    }

    //webApi calling
    private void VerifyMobileWebService(String auth_code, String telephone){

        //show loader
        view.showLoader();


        // A fresh WebService proxy is built from the Constants client on every submit.
        WebService api = Constants.getWebClient().create(WebService.class);
        final Call<ResponseBody> verifyMobile = api.verifyMobileMethod(auth_code,telephone);
        // enqueue returns immediately; on Android, Retrofit delivers the callbacks on the main
        // thread, so they may touch views.
        verifyMobile.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                //hide loader
                view.hideLoader();

                // For a non-2xx status, hiding the loader is the only effect.
                if (response.isSuccessful()) {
                    try {
                        String responseString = response.body().string();

                        JSONObject jsonObject = new JSONObject(responseString);

                        // optString turns a JSON boolean into text, so {"status":true} and
                        // {"status":"true"} both match. A missing key gives "", which falls to the
                        // else branch.
                        if (jsonObject.optString("status").equals("true")) {
                            view.openOtpActivity();
                            view.saveMobileNumber();
                        }else {
                            // If there is no "error" key, the toast shows an empty string.
                            String error = jsonObject.optString("error");
                            view.showMessage(error);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        view.networkError();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        view.networkError();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                //hide loader
                view.hideLoader();
                view.networkError();

            }
        });

    }
}
