/*
 * Lists the callbacks the presenter uses to drive the banner category screen. These cover list
 * delivery, the empty-state and loader toggles, messages, promotion dialogs, post-clip updates,
 * and reading the stored auth code for requests.
 */
package com.dev.ctd.Search.BannerCategory;

import android.content.Intent;

import com.dev.ctd.AllDeals.ModelCoupons;

import java.util.List;

import org.json.JSONObject;

class BannerCategoryContract {
    public interface View {
        void setAdapterData(Intent intent);

        void setCouponsList(List<ModelCoupons> couponsList);

        void implementAfterClipLogic(ModelCoupons coupon, int adapterPosition);

        void showBrandLoader();

        void hideBrandLoader();

        void showMessage(String message);

        void showDialog(JSONObject activityData, String authCode);

        void showNoDeals();

        void hideNoDeals();

        String getAuthCode();
    }
}
