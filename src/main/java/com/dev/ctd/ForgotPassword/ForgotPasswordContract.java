/*
 * Callbacks the password-reset presenter uses to read the email, toggle the loader and busy flag,
 * and show messages.
 */
package com.dev.ctd.ForgotPassword;

import android.support.annotation.StringRes;

class ForgotPasswordContract {

    public interface View {

        void showError(@StringRes int error);

        String getEmailAddress();

        void setIsServiceRunning(boolean flag);

        void showLoader();

        void hideLoader();

        void showDataMessage(String s);

        void showErrorDialog(String s);
    }
}
