/*
 * Declares what ProfilePresenter calls on its screen: showing the loader and messages, reading the
 * entered values and the auth code, storing the server's updated profile and code, and opening the
 * age or gender choice with a given list.
 */
package com.dev.ctd.ProfilePackage;

import android.support.annotation.StringRes;

import org.json.JSONObject;

public class ProfileContract {
    public interface View {
        void showLoader();

        void hideLoader();

        void showError(@StringRes int message);

        void showDataMessage(String message);

        void setIsServiceRunning(boolean isRunning);

        void setDataToProfile();

        String getAuthCode();

        String getName();

        String getInterest();

        String getAgeRange();

        String getGender();

        String getMobileNumber();

        void SaveUpdatedUserInfo(JSONObject userProfile);

        void saveAuthCode(String auth_code);

        void setAgeGroup(CharSequence[] ageGroups);

        void setGender(CharSequence[] genders);
    }
}
