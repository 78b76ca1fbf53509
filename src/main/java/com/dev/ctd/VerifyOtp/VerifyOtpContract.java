/*
 * Lists the view methods VerifyOtpPresenter relies on: reading input and the auth code, feedback,
 * navigation and marking verification.
 */
package com.dev.ctd.VerifyOtp;

import android.support.annotation.StringRes;

class VerifyOtpContract {

    public interface View {
        void showLoader();
        String getAuthCode();
        String getOtp();
        void showError(@StringRes int message);
        void showMessage(String message);
        void hideLoader();
        void finishActivity();
        void setVerified();
        void showNoInternetView();
    }
}
