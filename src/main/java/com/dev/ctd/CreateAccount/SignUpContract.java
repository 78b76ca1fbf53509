/*
 * Sets out everything the sign-up screen must offer SignUpPresenter. This covers reading the form
 * fields and the stored country and state lists, showing loaders, errors and server messages, and
 * taking the results of the e-mail check and the registration. The presenter reaches the screen
 * only through this View interface.
 */
package com.dev.ctd.CreateAccount;

import android.content.Intent;
import android.support.annotation.StringRes;

import com.dev.ctd.Login.FacebookUser;

import java.util.List;

import org.json.JSONObject;

class SignUpContract {

    interface View {
        void setFbRegisterFields(FacebookUser facebookUser);
        void setNotAnAccountFields(String username, String password);
        void onEmailFocusChange();
        void showEmailLoader();
        void hideEmailLoader();
        void emailAvailable();
        void emailRejected(String message);
        List<ModelCountry> getCountriesFromPrefs();
        List<ModelState> getStatesFromPrefs();
        void setUpLocationDialog(List<ModelCountry> modelCountries, List<ModelState> modelStates);
        void showLoader();
        void hideLoader();
        void showError(@StringRes int resId);
        void showMessage(String s);
        /**
         * The presenter sets this true while registration is in flight and false when either
         * callback finishes.
         */
        void setIsServiceRunning(boolean b);
        void saveAuthCode(String auth_code);
        void onCreateAccountSuccess(JSONObject jsonObject, Intent intent);
        String getName();
        String getEmail();
        String getPassword();
        String getPhone();
        String getCountryId();
        String getStateId();
    }

}
