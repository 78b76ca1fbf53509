/*
 * Declares what BasketPresenter needs from its screen: loader and empty-state toggles, the stored
 * auth code and basket, adapter data, and a place to save the arrays returned by an unclip.
 */
package com.dev.ctd.Basket;

import com.dev.ctd.AllDeals.ModelCoupons;

import java.util.List;

import org.json.JSONArray;

class BasketContract {

    public interface View {

        void hideLoader();

        void showLoader();

        String getAuthCode();

        List<ModelCoupons> getBasketData();

        void SaveUnClipAndClipArrays(JSONArray unClippedArray, JSONArray clippedArray, int position);

        void setAdapterToView(List<ModelCoupons> newData);

        void setIsWebserviceRunning(boolean isRunning);

        void hideNoData();

        void showNoData();

    }
}
