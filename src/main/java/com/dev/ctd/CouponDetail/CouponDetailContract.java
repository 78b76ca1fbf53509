package com.dev.ctd.CouponDetail;

import android.support.annotation.StringRes;

import com.dev.ctd.AllDeals.ModelCoupons;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the View interface that the coupon detail presenter calls into.
 */
public class CouponDetailContract {

    public interface View {
        void SetValues(ModelCoupons obj, String return_HTML);

        String getAuthCode();

        void hideBrandLoader();

        void hideLoader();

        /**
         * In CouponDetailActivity, pos -1 means the top coupon. Other values index the
         * related-coupons list.
         */
        void implementAfterClipLogic(ModelCoupons obj, int pos);

        void saveAllData2(JSONArray TV_Json, ArrayList<ModelCouponDetail> tempArray, String from);

        void setClippedStatus(ModelCoupons obj);

        void setIsServiceRunning(boolean isRunning);

        void showBrandLoader();

        void showDialog(JSONObject json, String from);

        void showError(@StringRes int text);

        void showInactiveUserScreen(String message);

        void showLoader();

        void showMessage(String msg);
    }
}
