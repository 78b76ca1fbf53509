/*
 * Declares the screen operations SavingPresenter drives while loading savings: loader visibility,
 * a running flag, the result or the empty state, network errors, and the auth code sent with the
 * request.
 */
package com.dev.ctd.Savings;

import android.support.annotation.StringRes;

import org.json.JSONArray;

public class SavingContract {
    public interface View{
        void showLoader();
        
        void setIsServiceRunning(boolean isServiceRunning);

        /**
         * Receives the detail array, which can be null, along with wallet amount, total savings
         * and total count, all as strings.
         */
        void setAdapter(JSONArray jsonArray, String walletAmount, String totalSavings, String totalCount);
        
        void showNoData();
        
        void hideLoader();

        void showNetworkError(@StringRes int message);

        String getAuthCode();
    }
    
}
