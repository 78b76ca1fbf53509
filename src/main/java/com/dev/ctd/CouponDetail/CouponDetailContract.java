/*
 * Defines the View interface that CouponDetailActivity implements. Through it the presenter shows
 * and hides loaders, delivers coupon data and clip results, opens promotion dialogs and reports
 * errors.
 */
package com.dev.ctd.CouponDetail;

import android.support.annotation.StringRes;

import com.dev.ctd.AllDeals.ModelCoupons;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponDetailContract {

    public interface View {
        void setValues(ModelCoupons coupon, String authCode);

        String getAuthCode();

        void hideBrandLoader();

        void hideLoader();

        /**
         * pos is -1 for the screen's main coupon and otherwise a position in the related-coupons
         * list.
         */
        void implementAfterClipLogic(ModelCoupons coupon, int pos);

        void setCouponDetails(JSONArray relatedCoupons, ArrayList<ModelCouponDetail> details, String from);

        void setClippedStatus(ModelCoupons coupon);

        void setIsServiceRunning(boolean isRunning);

        void showBrandLoader();

        void showDialog(JSONObject json, String authCode);

        void showError(@StringRes int text);

        void showInactiveUserScreen(String message);

        void showLoader();

        void showMessage(String msg);
    }
}
