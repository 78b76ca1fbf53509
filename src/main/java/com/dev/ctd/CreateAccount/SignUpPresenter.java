/*
 * Drives the sign-up screen: it fills the form from a login hand-off, checks an e-mail with the
 * server, validates the form and registers the user. Both requests use Retrofit's enqueue, so
 * their callbacks arrive later and reach the screen only through SignUpContract.View. After a
 * successful registration it saves the auth code, passes the server's answer and the caller's
 * intent to the screen, and sends the device details with that auth code.
 */
package com.dev.ctd.CreateAccount;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Patterns;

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

class SignUpPresenter {

    private SignUpContract.View view;

    SignUpPresenter(SignUpContract.View view) {
        this.view = view;
    }

    /**
     * Login sends an unknown e-mail here with "email" and "pass"; those fill the form.
     */
    void handleIntent(Intent intent) {
        // Without the extra nothing is filled. With it, a missing "pass" extra reaches the view as
        // null.
        if (intent.hasExtra("email")) {
            view.setNotAnAccountFields(intent.getStringExtra("email"), intent.getStringExtra("pass"));
        }
    }

    void handleEmailFocusChange() {
        view.onEmailFocusChange();
    }

    void requestLocationDialog() {
        // Both lists come from the view's stored preferences; no request is made.
        view.setUpLocationDialog(view.getCountriesFromPrefs(), view.getStatesFromPrefs());
    }

    /**
     * Asks the server whether the e-mail can be used: status "true" marks it usable, otherwise the
     * "error" text is shown.
     */
    void checkEmail(String email) {
        view.showEmailLoader();
        Constants.getWebClient().create(WebService.class).checkEmail(email).
                enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        view.hideEmailLoader();
                        // A non-2xx answer only hides the loader and shows no message.
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                // optString gives "" for a missing status, so an answer without
                                // one counts as a rejection.
                                if (jsonObject.optString("status").equals("true")) {
                                    view.emailAvailable();
                                } else {
                                    view.emailRejected(jsonObject.optString("error"));
                                }
                            } catch (IOException | JSONException e) {
                                // A body that is not JSON is only logged, and neither
                                // emailAvailable nor emailRejected is called.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        view.hideEmailLoader();
                        view.showError(R.string.internet_error);
                    }
                });
    }

    void attemptSignUp(final Intent intent) {
        // Checks run in this order: name, e-mail present, e-mail format, password. Each stops at
        // the first failure with its own message; phone, country and state are not checked. For
        // example, an empty name with a malformed e-mail shows only err_name.
        if (view.getName().isEmpty()) {
            view.showError(R.string.err_name);
            return;
        }
        String email = view.getEmail();
        if (email.isEmpty()) {
            view.showError(R.string.err_email);
            return;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            view.showError(R.string.err_valid_email);
            return;
        }
        if (view.getPassword().isEmpty()) {
            view.showError(R.string.err_password);
            return;
        }
        view.showLoader();
        // Marks the request as in flight; both callbacks below set it back to false.
        view.setIsServiceRunning(true);
        // The first and last arguments are empty strings and the eighth is "0"; the form supplies
        // no values for them.
        Constants.getWebClient().create(WebService.class).RegisterUser("", view.getName(),
                email, view.getCountryId(), view.getStateId(), view.getPassword(),
                Constants.DEVICE_TYPE, "0", view.getPhone(), "").
                enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        view.hideLoader();
                        if (response.isSuccessful()) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.body().string());
                                if (jsonObject.optString("status").equals("true")) {
                                    // getJSONObject and getString throw if "data" or "auth_code"
                                    // is missing. That lands in the catch below, so the loader is
                                    // hidden but no message appears.
                                    String auth_code = jsonObject.getJSONObject("data").getString("auth_code");
                                    view.saveAuthCode(auth_code);
                                    view.onCreateAccountSuccess(jsonObject, intent);
                                    // Runs after the screen has been told of the success, with the
                                    // same auth code that was just saved.
                                    Constants.CallDeviceDetailService(auth_code);
                                } else {
                                    view.showMessage(jsonObject.optString("error"));
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // For a non-2xx answer the raw error body text is shown as the
                                // message.
                                view.showMessage(response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Sits after both branches, so a successful answer and a server error both
                        // end the running state here.
                        view.setIsServiceRunning(false);
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        // Network failure: the loader is hidden, the generic internet error is
                        // shown and the request no longer counts as running.
                        view.hideLoader();
                        view.showError(R.string.internet_error);
                        view.setIsServiceRunning(false);
                    }
                });
    }
}
