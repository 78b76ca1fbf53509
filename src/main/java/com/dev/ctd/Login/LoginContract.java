/*
 * Declares the callbacks the login presenter makes into its screen. They cover the loader and
 * errors, reading the typed e-mail and password, storing tokens and lookup data, and routing to
 * the dashboard, sign-up or Facebook registration.
 */
package com.dev.ctd.Login;

import android.support.annotation.StringRes;

import com.dev.ctd.ModelDefault;

import org.json.JSONArray;
import org.json.JSONObject;

class LoginContract {

    /**
     * The screen implements this. LoginPresenter calls these methods from its own entry points and
     * from its Retrofit and Graph callbacks.
     */
    interface View {
        void InitializeFacebook();
        void showLoader();
        void hideLoader();
        void showError(@StringRes int message);
        void showMessage(String message);
        void setIsServiceRunning(boolean state);
        void setAuthToPreferences(String authToken);
        void showDashBoard();
        void showCountryError();
        void registerUsingFacebook(FacebookUser user);
        String getEmailAddress();
        String getPassword();
        ModelDefault getDefaultData();
        void onCreateAccountSuccess();
        void saveDefault(JSONObject defaultObject);
        void saveCategories(JSONArray categoriesArray);
        void saveCountries(JSONArray countriesArray);
        void saveStates(JSONArray statesArray);
        void saveAuthCode(String authCode);
        void sendDataToSignUp();
    }

}
