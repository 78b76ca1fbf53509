/*
 * Declares what TagPresenter needs from its screen: loader toggles for the list load and the clip
 * request, a message toast, promotion dialogs, filling the list, applying a clip, and supplying
 * the auth code and tag id.
 */
package com.dev.ctd.Search;

import com.dev.ctd.AllDeals.ModelCoupons;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagContract {

    public interface View {
        void hideBrandLoader();

        void hideLoader();

        void showBrandLoader();

        void setIsServiceRunning(boolean isServiceRunning);

        void showLoader();

        void showMessage(String error);

        void showDialog(JSONObject response, String authCode);

        void showAdapter(JSONArray coupons, String tag_name);

        void implementAfterClipLogic(ModelCoupons mCoupon, int pos);

        String getAuthCode();

        String getTagId();
    }
}
