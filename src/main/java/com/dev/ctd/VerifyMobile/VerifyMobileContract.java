/*
 * Lists the view methods VerifyMobilePresenter relies on: reading input and the auth code,
 * feedback, saving the number and navigation.
 */
package com.dev.ctd.VerifyMobile;

import android.support.annotation.StringRes;

class VerifyMobileContract {
    public interface View {
        void showLoader();
        String getAuthCode();
        String getTelephone();
        void saveMobileNumber();
        void showError(@StringRes int message);
        void showMessage(String message);
        void hideLoader();
        void openOtpActivity();
        void networkError();
    }
}
