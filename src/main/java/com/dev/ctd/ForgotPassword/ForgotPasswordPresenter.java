/*
 * Checks the entered email and sends it to the forgot-password web call, then reports the outcome
 * back to the view. resetPassword rejects an empty address with a toast; otherwise the request
 * runs asynchronously and its callback parses a JSON body.
 */
package com.dev.ctd.ForgotPassword;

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

class ForgotPasswordPresenter {


    private ForgotPasswordContract.View view;

    ForgotPasswordPresenter(ForgotPasswordContract.View view) {
        this.view = view;
    }

    private void forgotPasswordWebService(String email) {
        view.showLoader();
        // The busy flag is set before the call is queued and is cleared in both callbacks.
        view.setIsServiceRunning(true);
        WebService webService = Constants.getWebClient().create(WebService.class);

        Call<ResponseBody> call = webService.forgotWebMethod(email);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                view.hideLoader();
                // On a non-2xx response, or when the body cannot be read or parsed, only the
                // loader and the busy flag are reset and no message is shown.
                if (response.isSuccessful()) {
                    try {
                        String data = response.body().string();
                        JSONObject jsonobject = new JSONObject(data);
                        String status = jsonobject.optString("status");

                        // For example, {"status":"true","data":"..."} shows the data text as a
                        // success; any other status value, or no status at all, shows the error
                        // field in the alert dialog.
                        if (status.equals("true")) {
                            data = jsonobject.optString("data");
                            view.showDataMessage(data);
                        } else {
                            view.showErrorDialog(jsonobject.optString("error"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                view.setIsServiceRunning(false);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                view.hideLoader();
                view.showError(R.string.internet_error);
                view.setIsServiceRunning(false);
            }
        });
    }

    void resetPassword(){
        String email = view.getEmailAddress();
        // Only an empty address is rejected; whitespace or malformed text is sent as it is.
        if(email.isEmpty()){
            view.showError(R.string.err_email);
            return;
        }
        forgotPasswordWebService(email);
    }
}
