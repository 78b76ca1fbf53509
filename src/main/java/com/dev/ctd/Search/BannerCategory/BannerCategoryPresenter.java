/*
 * Holds the screen's filtering and clip logic and reports back only through the View interface.
 * setAdapter hands the launching intent straight back to the view, which reads the category id and
 * calls filterCoupons. filterCoupons builds the visible list and toggles the empty state.
 * clipCouponWebservice sends an asynchronous clip request. When the status is true, it either
 * shows a promotion dialog and updates the coupon half a second later, or updates it at once.
 */
package com.dev.ctd.Search.BannerCategory;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.Constants;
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

public class BannerCategoryPresenter {
    BannerCategoryContract.View view;

    BannerCategoryPresenter(BannerCategoryContract.View view) {
        this.view = view;
    }

    public void setAdapter(Intent intent) {
        view.setAdapterData(intent);
    }

    // "0" shows all coupons, "-2" only the clipped ones, any other id filters both lists by category
    void filterCoupons(String categoryId, List<ModelCoupons> unClippedList, List<ModelCoupons> clippedList) {
        List<ModelCoupons> couponsList = new ArrayList<>();
        // For "0", the clipped coupons are appended to the unclipped list passed in, so the
        // caller's list object becomes the result with unclipped coupons first.
        if (categoryId.equals("0")) {
            unClippedList.addAll(clippedList);
        } else if (categoryId.equalsIgnoreCase("-2")) {
            unClippedList = clippedList;
        } else {
            // Other ids keep matching coupons from both lists in that order, using a
            // case-sensitive compare. For example, with unclipped categories [a, b, a] and clipped
            // [a], id "a" yields the two unclipped "a" coupons followed by the clipped one.
            if (unClippedList.size() > 0) {
                for (ModelCoupons coupon : unClippedList) {
                    if (coupon.category_id.equals(categoryId))
                        couponsList.add(coupon);
                }
            }
            // A failure while scanning the clipped list, such as a null list, is ignored, and only
            // the unclipped matches are shown.
            try {
                if (clippedList.size() > 0) {
                    for (ModelCoupons coupon : clippedList) {
                        if (coupon.category_id.equals(categoryId))
                            couponsList.add(coupon);
                    }
                }
            } catch (Exception ignored) {

            }
            unClippedList = couponsList;
        }
        // Every branch reaches this call, so the view receives the list even when it is empty, and
        // the empty view is toggled afterwards.
        view.setCouponsList(unClippedList);
        if (unClippedList.size() > 0)
            view.hideNoDeals();
        else
            view.showNoDeals();

    }

    public void clipCouponWebservice(final ModelCoupons coupon, final int adapterPosition) {
        if (coupon == null)
            return;
        // The loader is shown only for coupons whose activity_id is not "0". The same test in both
        // callbacks hides it again.
        if (!coupon.activity_id.equals("0"))
            view.showBrandLoader();
        String authCode = view.getAuthCode();
        WebService apiInterface = Constants.getWebClient().create(WebService.class);
        Call<ResponseBody> call = apiInterface.clipMethod(authCode, coupon.coupon_id);
        // enqueue runs the request off the main thread. Retrofit on Android delivers the callbacks
        // on the main thread, which the Handler and view calls below depend on.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // A network failure only hides the loader; no message is shown and the coupon
                // stays unclipped.
                if (!coupon.activity_id.equals("0"))
                    view.hideBrandLoader();
            }

            @Override
            @SuppressWarnings("ConstantConditions")
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    final JSONObject jsonObject;
                    String result;
                    try {
                        result = response.body().string();
                        jsonObject = new JSONObject(result);
                        // status must be the string "true". Otherwise the error field, or "" when
                        // it is absent, is shown as a toast.
                        if (jsonObject.optString("status").equals("true")) {
                            final JSONObject activityData = jsonObject.optJSONObject("activity_data");
                            // A non-empty activity_data object shows the promotion dialog first
                            // and delays the clip update by 500 ms on the main thread. An absent
                            // or empty object triggers the update at once.
                            if (activityData != null && activityData.length() > 0) {
                                view.showDialog(activityData, view.getAuthCode());
                                Handler handler = new Handler();
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        view.implementAfterClipLogic(coupon, adapterPosition);
                                    }
                                };
                                handler.postDelayed(runnable, 500);
                            } else
                                view.implementAfterClipLogic(coupon, adapterPosition);
                        } else {
                            String error = jsonObject.optString("error");
                            view.showMessage(error);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Runs after every response, successful or not, so the loader closes even when the
                // HTTP status or the body is bad.
                if (!coupon.activity_id.equals("0"))
                    view.hideBrandLoader();
            }
        });
    }
}
