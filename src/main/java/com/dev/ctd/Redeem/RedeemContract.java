/*
 * MVP view contract for the retailer list. RedeemPresenter calls these methods to read the auth
 * code, show or hide the loader, report errors and deliver the retailers.
 */
package com.dev.ctd.Redeem;

import android.support.annotation.StringRes;

import java.util.List;

public class RedeemContract {
    public interface View {
        void setRetailers(List<ModelRedeem> modelRedeem);

        void setRetailerAdapter(List<ModelRedeem> modelRedeem);

        void showLoader();

        void hideLoader();

        void showError(@StringRes int errorMessageIdRes);

        String getAuthCode();

        void showInactiveUserScreen(String error);

        void setIsServiceRunning(boolean isServiceRunning);
    }
}
