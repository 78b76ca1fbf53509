/*
 * Holds the deals screen logic: which coupons a category shows, sending clip requests, and whether
 * the category list is open. All output goes through AllDealsContract.View. selectedCategory
 * remembers the last filter so the fragment can rebuild it on resume. isSpinnerVisible mirrors the
 * category list and is reset by each filter. The clip request runs asynchronously through
 * Retrofit, and its callback drives the loader, the promotion dialog and the view's after-clip
 * update.
 */
package com.dev.ctd.AllDeals;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.dev.ctd.Constants;
import com.dev.ctd.ModelAds;
import com.dev.ctd.R;
import com.dev.ctd.WebService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AllDealsPresenter {

    AllDealsContract.View view;
    /**
     * Null until the first filterCoupons call, which the fragment makes in onCreateView.
     */
    private String selectedCategory;
    /**
     * Tracks the category list's visibility so toggleSpinner can alternate between showing and
     * hiding it.
     */
    private boolean isSpinnerVisible = false;

    AllDealsPresenter(AllDealsContract.View view) {
        this.view = view;
    }

    String getSelectedCategory() {
        return selectedCategory;
    }

    void refreshBottomText() {
        view.setBottomTextFromPrefs();
    }

    /*
         *
         *
         *
         * SERVICE FOR COUPON CLIP WEBSERVICE
         * */
    public void clipCouponWebservice(final ModelCoupons coupon, final int position) {

        if (coupon == null)
            return;

        // The blocking loader is shown only when the coupon has an activity_id other than "0".
        // Both callbacks repeat the same test, so every show is paired with a hide.
        if (!coupon.activity_id.equals("0"))
            view.showBrandLoader();

        String authCode = view.getAuthCode();

        WebService service = Constants.getWebClient().create(WebService.class);
        Call<ResponseBody> clipCall = service.clipMethod(authCode, coupon.coupon_id);
        clipCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once, so it is kept as a string before
                        // parsing.
                        String responseData = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseData);

                        // Success requires the JSON field "status" to be the string "true".
                        // Otherwise the server's "error" text is shown as a toast.
                        if (jsonObject.optString("status").equals("true")) {


                            JSONObject activityData = jsonObject.optJSONObject("activity_data");

                            if (activityData != null && activityData.length() > 0) {

                                // The promotion dialog opens first. The grid update is posted 500
                                // ms later on a Handler for the callback's thread, which Retrofit
                                // on Android runs on the main thread.
                                view.showDialog(activityData, view.getAuthCode());

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.implementAfterClipLogic(coupon, position);
                                    }
                                }, 500);

                            } else
                                view.implementAfterClipLogic(coupon, position);

                        } else {
                            String msg = jsonObject.optString("error");
                            view.showMessage(msg);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        view.showNetworkError(R.string.internet_error);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        view.showNetworkError(R.string.internet_error);
                    }
                }

                // A non-2xx response shows no message and only closes the loader.
                if (!coupon.activity_id.equals("0"))
                    view.hideBrandLoader();
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A transport failure shows the generic internet error and leaves the coupon
                // unclipped.
                view.showNetworkError(R.string.internet_error);

                if (!coupon.activity_id.equals("0"))
                    view.hideBrandLoader();

            }
        });
    }

    void setupCategories() {
        view.setAllCategories();
    }

    void toggleSpinner() {
        if (isSpinnerVisible) {
            isSpinnerVisible = false;
            view.hideSpinner();
        } else {
            isSpinnerVisible = true;
            view.showSpinner();
        }
    }

    /*
     * Filters the coupons by the selected category, embeds ads and passes the result to the view.
     */
    void filterCoupons(String category, List<ModelCoupons> unclipped, List<ModelCoupons> clipped) {
        try {
            // A new filter always treats the category list as closed, so the next dropdown tap
            // opens it.
            isSpinnerVisible = false;

            selectedCategory = category;

            List<ModelAds> ads = view.getAdsData();

            List<ModelCoupons> finalCoupons = new ArrayList<>();
            // For "0", the clipped list is appended to the caller's unclipped list in place. The
            // count is taken before embedAds, so ads are not counted: 5 unclipped and 2 clipped
            // show "7 Deals".
            if (category.equals("0")) {
                // Show all coupons
                unclipped.addAll(clipped);

                finalCoupons = unclipped;

                view.setDealsCount(String.valueOf(finalCoupons.size()));

                Constants.embedAds(finalCoupons, ads);

            } else if (category.equalsIgnoreCase("-2")) {
                // Show all clipped coupons
                view.setDealsCount(String.valueOf(clipped.size()));

                Constants.embedAds(clipped, ads);

                finalCoupons = clipped;
            } else {
                // Show only coupons of the selected category
                if (unclipped != null) {
                    for (ModelCoupons coupon : unclipped) {
                        if (coupon.category_id.equals(category)) {
                            finalCoupons.add(coupon);
                        }
                    }
                }
                try {
                for (ModelCoupons coupon : clipped) {
                    if (coupon.category_id.equals(category)) {
                        finalCoupons.add(coupon);
                    }
                }} catch (Exception ignored){

                }
                view.setDealsCount(String.valueOf(finalCoupons.size()));

                Constants.embedAds(finalCoupons, ads);
            }

            // Any exception before this point is swallowed by the outer catch, so the view then
            // keeps its previous list and count.
            view.setCouponsList(finalCoupons);

            // The size checked here includes any ads that embedAds added, unlike the count shown
            // to the user.
            if (finalCoupons.size() > 0) {
                view.hideNoDeals();
            } else {
                view.showNoDeals();
            }
        } catch (Exception ignored) {
        }

    }

    void setupBanners() {
        view.setBanners();
    }

}
