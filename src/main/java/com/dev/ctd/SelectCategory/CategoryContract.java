/*
 * Declares the calls CategoryPresenter makes on its screen: reads of the stored auth code, the
 * categories and the checked interests, plus the display, storage and navigation callbacks used
 * around the interest request.
 */
package com.dev.ctd.SelectCategory;

import android.support.annotation.StringRes;

import com.dev.ctd.AllDeals.ModelCategory;

import java.util.List;

class CategoryContract {
    public interface View {

        String getAuthCode();

        List<ModelCategory> getCategoriesFromPrefs();

        /**
         * Returns the checked ids joined by commas; the presenter sends nothing when this is null.
         */
        String getInterests();

        void hideLoader();

        void saveInUserInfo(String ids);

        void saveAuthCode(String authCode);

        void setAdapter(List<ModelCategory> modelCategories);

        void setIsServiceRunning(boolean isRunning);

        void showBackUpdateButton();

        void showDashBoard();

        void showError(@StringRes int messageResourceID);

        void showLoader();

        void showInactiveUserScreen(String error);
    }

}
