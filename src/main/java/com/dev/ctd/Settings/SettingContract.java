/*
 * Defines what the settings presenter needs from its screen: the View callbacks for the loader,
 * errors, navigation, saving or clearing local data, ending the Facebook session and reading the
 * stored auth code.
 */
package com.dev.ctd.Settings;

import android.support.annotation.StringRes;

import org.json.JSONObject;

public class SettingContract {
    public interface View {
        void showLoader();

        void hideLoader();

        void showResponseError(String error);

        void showInactiveUserScreen(String error);

        void showError(@StringRes int messageId);

        void setProfileView();

        void saveUserInfo(JSONObject user_info);

        void showLoginScreen();

        void clearDatabase();

        void clearPrefs();

        void clearFacebookSession() throws Exception;

        String getAuthCode();
    }
}
