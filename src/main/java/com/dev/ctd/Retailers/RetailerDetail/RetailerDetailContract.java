/*
 * Lists what the presenter may ask of the screen: loader, header, store list, view switching,
 * errors, auth code and location. RetailerDetailActivity implements it and RetailerDetailPresenter
 * calls it.
 */
package com.dev.ctd.Retailers.RetailerDetail;

import android.support.annotation.StringRes;

import org.json.JSONArray;

class RetailerDetailContract {
    public interface View {
        void setBannerImageAndName(String sBannerImage, String sRetailerName);
        void showLoader();
        void hideLoader();
        void showMapView();
        void setStoreAdapter(JSONArray retailerStores);
        void setIsServiceRunning( boolean isServiceRunning);
        void showError(@StringRes int resId);
        String getAuthCode();
        void getCurrentLocation();
        void showListView();
    }
}
