/*
 * Runs the settings screen's two network actions, logout and location update, and turns their JSON
 * replies into calls on the View. Each action shows the loader, enqueues a Retrofit call and hides
 * the loader first thing in both onResponse and onFailure. A reply counts as success only when the
 * HTTP response is successful and its "status" field is the string "true". Unsuccessful HTTP codes
 * and unreadable bodies just hide the loader. The presenter keeps no state beyond the View it was
 * built with.
 */
package com.dev.ctd.Settings;

import android.support.annotation.NonNull;

import com.dev.ctd.Constants;
import com.dev.ctd.CreateAccount.ModelState;
import com.dev.ctd.R;
import com.dev.ctd.WebService;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SettingPresenter {

    private SettingContract.View view;

    SettingPresenter(SettingContract.View view) {
        this.view = view;
    }

    /**
     * Drawing the profile needs only stored data, so this goes straight to the View without a
     * request.
     */
    void loadProfile() {
        view.setProfileView();
    }

    void logout(final String auth_code) {

        view.showLoader();

        WebService webService = Constants.getWebClient().create(WebService.class);
        Call<ResponseBody> call = webService.Logout(auth_code);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                view.hideLoader();
                if (response.isSuccessful()) {
                    try {
                        String body = response.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        String status = jsonObject.optString("status");
                        // optString yields "" for a missing key, so a reply without "status" falls
                        // to the else branch instead of throwing.
                        if (status.equals("true")) {
                            // Prefs are wiped before navigating, then the database and the
                            // Facebook session are cleared. clearFacebookSession declares
                            // Exception, which onResponse cannot pass on, so the outer catch of
                            // Exception is required.
                            view.clearPrefs();
                            view.showLoginScreen();
                            view.clearDatabase();
                            view.clearFacebookSession();
                        } else {
                            try {
                                // The failure text is read from "Data"; for example,
                                // {"status":"false","Data":"msg"} toasts msg, and a missing "Data"
                                // toasts an empty string.
                                view.showResponseError(jsonObject.optString("Data"));
                            } catch (Exception ignored) {}
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                view.hideLoader();
                view.showError(R.string.internet_error);
            }
        });


    }

    /**
     * Returning before showLoader means a null state never leaves the loader up with no request to
     * hide it.
     */
    void updateLocation(ModelState state){

        if (state == null){
            return;
        }

        String auth_code = view.getAuthCode();

        // setup Progress

        view.showLoader();

        // prepare call
        WebService webService = Constants.getWebClient().create(WebService.class);

        // Both ids come from the chosen state model. The auth code is "" when none is stored.
        Call<ResponseBody> call = webService.updateLocation(auth_code, state.country_id, state.state_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                // dismiss loader
                view.hideLoader();

                if (response.isSuccessful()){
                    try {
                        String body = response.body().string();
                        JSONObject jsonObject = new JSONObject(body);

                        String status = jsonObject.optString("status");

                        if (status.equals("true")){

                            // Location update was successfull
                            view.saveUserInfo(jsonObject.optJSONObject("user_profile"));

                        } else {

                            // get error
                            String error = jsonObject.optString("error");
                            // Errors go to showInactiveUserScreen, which acts only on an expired
                            // auth code, so other errors are not shown.
                            view.showInactiveUserScreen(error);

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

                // dismiss loader
                view.hideLoader();
                view.showError(R.string.internet_error);

            }
        });

    }
}
