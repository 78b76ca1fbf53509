/*
 * Checks that the entered OTP is not empty, then sends it with the stored auth code through
 * WebService.verifyOtpMethod asynchronously. Each callback hides the loader first. A 2xx reply
 * whose JSON "status" reads "true" leads to finishActivity and then setVerified; any other status
 * shows the "error" text. Transport failures call showNoInternetView. Read or JSON errors in a 2xx
 * reply are only printed.
 */
package com.dev.ctd.VerifyOtp;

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

class VerifyOtpPresenter {

    //variable declaration
    private VerifyOtpContract.View view;


    // constructor
    VerifyOtpPresenter(VerifyOtpContract.View verifyOtp) {
        view = verifyOtp;
    }

    //submit otp
    void submitOtp(){
        String auth_code = view.getAuthCode();
        String otp = view.getOtp();
        // getOtp trims, so input made only of spaces stops here.
        if (otp.isEmpty()){
            view.showError(R.string.enter_otp);
            return;
        }
        verifyOtpWebService(auth_code,otp);
    }

    //webApi calling
    private void verifyOtpWebService(String auth_code, String otp){

        //show loader
        view.showLoader();

        // A new WebService proxy is built on every submission.
        WebService api = Constants.getWebClient().create(WebService.class);
        final Call<ResponseBody> verifyOtp = api.verifyOtpMethod(auth_code,otp);
        verifyOtp.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                //hide loader
                view.hideLoader();

                if (response.isSuccessful()){
                    try {
                        String responseString = response.body().string();

                        JSONObject jsonObject = new JSONObject(responseString);

                        // optString gives "" for a missing key, and turns a boolean true into
                        // "true", so both forms of a true status match here.
                        if (jsonObject.optString("status").equals("true")){
                            view.finishActivity();
                            view.setVerified();
                        }else {
                            // If there is no "error" key, the toast shows an empty string.
                            String error = jsonObject.optString("error");
                            view.showMessage(error);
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
                //hide loader
                view.hideLoader();
                view.showNoInternetView();
            }
        });

    }
}
