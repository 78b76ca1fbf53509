/*
 * Declares the callbacks the retailer presenter uses to drive the list screen's loader, list, busy
 * flag and error screens.
 */
package com.dev.ctd.Retailers;

import android.support.annotation.StringRes;

import org.json.JSONArray;

public class RetailerContract {
    public interface View {

        void showLoader();

        void hideLoader();

        void showNetworkError();

        /**
         * Receives the raw retailers array; the view turns it into models.
         */
        void setAdapter(JSONArray array);

        void setIsWebserviceRunning(boolean isServiceRunning);

        String getAuthCode();

        void showError(@StringRes int strId);

        void showInactiveUserScreen(String error);
    }
}
