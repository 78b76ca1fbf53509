/*
 * Drives the login screen through three server paths: e-mail and password login, Facebook login,
 * and Facebook-based registration. It also fetches default, category, country and state data. Each
 * request is enqueued with Retrofit, and its callback hides the loader, parses the body as JSON,
 * checks for the string status "true" and then tells the view what to show or store. Facebook
 * login starts with a Graph request for the profile; the returned e-mail decides between the
 * server's Facebook login and direct registration. Requests that show the loader also set the
 * service-running flag and clear it at the end of their callbacks.
 */
package com.dev.ctd.Login;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dev.ctd.Constants;
import com.dev.ctd.ModelDefault;
import com.dev.ctd.R;
import com.dev.ctd.WebService;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginPresenter {

    /**
     * The screen this presenter reports to, used from asynchronous callbacks after the calling
     * method has returned.
     */
    private LoginContract.View view;

    LoginPresenter(LoginContract.View view){
        this.view = view;
    }


    /**
     * Posts the credentials with the device type. On status "true" the auth code from user_profile
     * is stored, the dashboard opens and the device-detail call gets the same code. Otherwise the
     * error type picks between sign-up and showing the server's error text.
     */
    private void loginWebservice(String emailAddress,String password){
        view.showLoader();
        view.setIsServiceRunning(true);
        Constants.getWebClient().create(WebService.class).loginMethod(emailAddress,password,Constants.DEVICE_TYPE).
                enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        view.hideLoader();
                        if (response.isSuccessful()){
                            try {
                                // OkHttp's string() reads and closes the body, so it is consumed
                                // exactly once and the text is parsed from this local copy.
                                String body = response.body().string();
                                JSONObject jsonObject = new JSONObject(body);
                                if (jsonObject.optString("status").equals("true")){
                                    JSONObject userProfile = jsonObject.optJSONObject("user_profile");
                                    String auth_code = userProfile.optString("auth_code");
                                    view.setAuthToPreferences(auth_code);
                                    view.showDashBoard();
                                    Constants.CallDeviceDetailService(userProfile.getString("auth_code"));

                                } else {
                                    String error_message = jsonObject.optString("error");
                                    // A missing type reads as "", so it falls through to showing
                                    // the error message.
                                    String error_type = jsonObject.optString("type");
                                    // An unknown e-mail sends the user on to sign-up
                                    if(error_type.equals("error_email")){
                                        view.sendDataToSignUp();
                                    } else {
                                        view.showMessage(error_message);
                                    }
                                }

                            } catch (IOException  |      JSONException e) {
                                e.printStackTrace();
                                view.showError(R.string.internet_error);
                            }

                        } else {
                            // A non-2xx HTTP status is treated like a connection failure, and the
                            // error body is not read.
                            view.showError(R.string.internet_error);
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

    /**
     * Requests the Graph /me profile with the given token. From the returned e-mail, it decides
     * whether to try the server's Facebook login or open registration.
     */
    private void getFbProfile(AccessToken accessToken){

        final GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            // optString gives "" for a missing field, so a profile without email
                            // has length 0 and takes the registration branch.
                            String email = object.optString("email");
                            String name = object.optString("name");
                            String fb_id = object.optString("id");

                            // With a usable e-mail try to log in directly, otherwise go to registration
                            if (email.length()>3) {


                                LoginModel model = new LoginModel();
                                model.setEmail(email);
                                model.setFb_id(fb_id);



                                FacebookUser user = new FacebookUser();
                                user.setEmail(email);
                                user.setName(name);
                                user.setDob("");
                                user.setFb_id(fb_id);

                                facebookLoginWebServiceCall(model,user);




                            }

                            else {


                                // The fields were read with optString, which substitutes "" for
                                // missing values, so these checks only guard the setters.
                                if (name == null){
                                    name = "";
                                }

                                if (email == null){
                                    email = "";
                                }

                                FacebookUser user = new FacebookUser();
                                user.setEmail(email);
                                user.setFb_id(fb_id);
                                user.setName(name);
                                user.setDob("");


                                // Opens registration prefilled with whatever name and e-mail came
                                // back, even when the e-mail is short or empty.
                                view.registerUsingFacebook(user);

                            }


                        } catch (Exception e) {
                        }


                    }
                });
        // The fields parameter limits the Graph response to id, name and email, the three values
        // read in onCompleted. The request runs asynchronously and the callback fires later.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();

    }

    void initializeFacebook(){
        view.InitializeFacebook();
    }

    /**
     * Checks input in order. An empty e-mail stops with err_email before the password is read, and
     * then an empty password stops with err_password. There is no format check, so "x" with
     * password "y" is sent as is.
     */
    void submitLogin(){
        String e_mail = view.getEmailAddress();
        if (e_mail.isEmpty()){
            view.showError(R.string.err_email);
            return;
        }
        String pass = view.getPassword();
        if (pass.isEmpty()){
            view.showError(R.string.err_password);
            return;
        }
        loginWebservice(e_mail,pass);
    }

    /**
     * Entry point after a Facebook sign-in; the token is used only for the Graph profile request.
     */
    void loadFacebookProfile(AccessToken accessToken){
        getFbProfile(accessToken);
    }

    /**
     * Fetches default data, categories, countries and states in one request and hands each part to
     * the view for saving. It neither shows the loader nor sets the service-running flag, though
     * its callbacks hide the loader.
     */
    void loadCountriesAndStates(){

        Constants.getWebClient().create(WebService.class).GetCountries_states().
                enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        view.hideLoader();
                        if (response.isSuccessful()){
                            try {
                                String body = response.body().string();
                                JSONObject jsonObject = new JSONObject(body);
                                if (jsonObject.optString("status").equals("true")){

                                    // getJSONObject and getJSONArray throw when a key is missing,
                                    // which leads to showCountryError. For example, a response
                                    // without states still keeps the default, categories and
                                    // countries saved before the throw.
                                    view.saveDefault(jsonObject.getJSONObject("default"));
                                    view.saveCategories(jsonObject.getJSONArray("categories"));
                                    view.saveCountries(jsonObject.getJSONArray("countries"));
                                    view.saveStates(jsonObject.getJSONArray("states"));

                                } else {
                                    String error_message = jsonObject.optString("error");
                                    view.showMessage(error_message);
                                }

                            } catch (IOException  |      JSONException e) {
                                e.printStackTrace();
                                view.showCountryError();
                            }
                            return;
                        }


                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        view.hideLoader();
                        view.showCountryError();
                    }
                });


    }

    /**
     * Creates a server account for a Facebook user. On status "true" the new auth_code under data
     * is saved, the success callback runs and the device-detail call gets that code.
     */
    void registerFacebookUser(FacebookUser user){
        view.showLoader();
        view.setIsServiceRunning(true);
        // Read on every call, so the country and state sent are whatever defaults the view holds
        // at this moment.
        ModelDefault defaults = view.getDefaultData();
        // Arguments follow the RegisterUser signature: Facebook id, name, e-mail, country and
        // state, then fixed literals and the device type that are the same on every call.
        Constants.getWebClient().create(WebService.class).RegisterUser(user.getFb_id(),user.getName(),
                user.getEmail(),defaults.country_id,defaults.state_id, "ctdv1",
                Constants.DEVICE_TYPE, "1","","").
                enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        view.hideLoader();
                        if (response.isSuccessful()){
                            try {
                                String body = response.body().string();
                                JSONObject jsonObject = new JSONObject(body);
                                if (jsonObject.optString("status").equals("true")){
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    // getString throws if data or auth_code is missing, which is
                                    // reported as the internet error instead of success.
                                    String auth_code_new = data.getString("auth_code");

                                    view.saveAuthCode(auth_code_new);

                                    view.onCreateAccountSuccess();

                                    Constants.CallDeviceDetailService(auth_code_new);

                                } else {
                                    String error_message = jsonObject.optString("error");
                                    view.showMessage(error_message);
                                }

                            } catch (IOException  |      JSONException e) {
                                e.printStackTrace();
                                view.showError(R.string.internet_error);
                            }
                        } else {
                            // On a non-2xx status the raw error body text is shown as the message.
                            // If reading it fails, nothing is shown.
                            try {
                                String s_res = response.errorBody().string();
                                view.showMessage(s_res);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        view.setIsServiceRunning(false);
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, Throwable t) {
                        view.hideLoader();
                        view.showError(R.string.internet_error);
                        view.setIsServiceRunning(false);
                    }
                });
    }

    /**
     * Logs in on the server with the Facebook e-mail and id. Success matches the password login:
     * the token is stored, the dashboard shown and device details sent. A status other than
     * "true", whatever its error text, opens registration with the FacebookUser built from the
     * Graph profile.
     */
    private void facebookLoginWebServiceCall(LoginModel model,FacebookUser faceBookData){
        view.showLoader();
        view.setIsServiceRunning(true);
        Constants.getWebClient().create(WebService.class).facebookRegister(model.getEmail(),model.getFb_id(),Constants.DEVICE_TYPE).
                enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        view.hideLoader();
                        if (response.isSuccessful()){
                            try {
                                String body = response.body().string();
                                JSONObject jsonObject = new JSONObject(body);
                                if (jsonObject.optString("status").equals("true")){
                                    JSONObject userProfile = jsonObject.optJSONObject("user_profile");
                                    String auth_code = userProfile.optString("auth_code");
                                    view.setAuthToPreferences(auth_code);
                                    view.showDashBoard();
                                    Constants.CallDeviceDetailService(userProfile.getString("auth_code"));

                                } else {
                                    // No account for this Facebook user yet
                                    view.registerUsingFacebook(faceBookData);
                                }

                            } catch (IOException  |      JSONException e) {
                                e.printStackTrace();
                                view.showError(R.string.internet_error);
                            }

                        } else {
                            // HTTP errors here show the internet error rather than falling back to
                            // registration; only a parsed non-"true" status does that.
                            view.showError(R.string.internet_error);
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


}
