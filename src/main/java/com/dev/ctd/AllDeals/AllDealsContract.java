/*
 * Declares what a screen listing all deals must offer to the code driving it: loaders and
 * spinners, errors and the empty state, the coupon list and deal count, follow-up after a clip,
 * categories, banners and ad data.
 */
package com.dev.ctd.AllDeals;

import android.support.annotation.StringRes;

import com.dev.ctd.ModelAds;

import java.util.List;

import org.json.JSONObject;

public class AllDealsContract {

    public interface View {
        String getAuthCode();

        void setBanners();

        void showSpinner();

        void hideSpinner();

        void showLoader();

        void hideLoader();

        void showError(int errorMessageRes);

        void setCouponsList(List<ModelCoupons> list);

        void showNoDeals();

        void hideNoDeals();

        void showMessage(String message);

        void hideBrandLoader();

        void showBrandLoader();

        void showDialog(JSONObject object, String authCode);

        void implementAfterClipLogic(ModelCoupons model, int position);

        void setShowcaseView();

        void setDealsCount(String count);

        void setBottomTextFromPrefs();

        void setAllCategories();

        List<ModelAds> getAdsData();

        void showNetworkError(@StringRes int errorMessageRes);
    }
}
