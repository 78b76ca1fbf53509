/*
 * Declares the calls SearchPresenter makes on its screen; SearchActivity implements View, so the
 * presenter reaches the screen only through these methods.
 */
package com.dev.ctd.Search;

import com.dev.ctd.AllDeals.ModelCoupons;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchContract {
    public interface View {

        void setSearchListener(ArrayList<String> searchList);

        void addingSearchMenuSuggestions(ArrayList<String> searchList);

        void setNavigationIconListener();

        String getAuthCode();

        /**
         * Returns the term last set by the search bar; SearchPresenter.searchCoupons returns early
         * when it is empty.
         */
        CharSequence getSearchKeyWord();

        ArrayList<String> getSearchKeyWordPrefs();

        void hideBrandLoader();

        void hideLoader();

        void implementAfterClipLogic(ModelCoupons coupon, int position);

        void setHistoryItemClickListener();

        /**
         * searchText is the keyword of that search, which the view may save to its history.
         */
        void setAdapter(JSONArray data,String searchText);

        void setIsServiceRunning(boolean isServiceRunning);

        void settingSearchView();

        void showBrandLoader();

        void showDialog(JSONObject object,String authCode);

        void showLoader();

        void showMessage(String message);

        void showNetworkError();
    }

}
