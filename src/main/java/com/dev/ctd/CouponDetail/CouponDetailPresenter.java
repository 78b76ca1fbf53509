/*
 * Drives the coupon detail screen: it picks the coupon to show from the launch intent, fetches
 * that coupon's details and related coupons from the web service, and clips a coupon, passing
 * every result to the view through the contract. Both requests are asynchronous Retrofit calls,
 * and their callbacks switch the view's loaders and service-running flag on and off around the
 * work. modelCoupons is the coupon shared by handleIntent, the related-coupons response (which
 * fills its display fields) and getModelCoupons.
 */
package com.dev.ctd.CouponDetail;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.Constants;
import com.dev.ctd.R;
import com.dev.ctd.WebService;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CouponDetailPresenter {
    CouponDetailContract.View view;
    /**
     * Null until handleIntent finds one of its two extras; later responses write into whichever
     * instance is held at that time.
     */
    private ModelCoupons modelCoupons;
    CouponDetailPresenter(CouponDetailContract.View view) {
        this.view = view;
    }


    /**
     * A null coupon does nothing; position is not used here and is only handed back to
     * implementAfterClipLogic.
     */
    public void clipCouponWebservice(final ModelCoupons coupon, final int position){
        if(coupon == null) return;
        // The same activity_id test runs in both callbacks, so show and hide stay paired: with
        // activity_id "0" no brand loader appears at any point.
        if(!coupon.activity_id.equals("0")) {
            view.showBrandLoader();
        }
        // The auth code is read once for the request; the dialog call below reads it again from
        // the view.
        String auth_code = view.getAuthCode();
        WebService api = Constants.getWebClient().create(WebService.class);
        Call<ResponseBody> call = api.clipMethod(auth_code, coupon.coupon_id);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        JSONObject json = new JSONObject(result);

                        // optString gives "" for a missing key, so an absent status takes the
                        // error branch; a JSON boolean true also comes back as "true".
                        String status = json.optString("status");
                        if (status.equals("true")) {

                            final JSONObject activityData = json.optJSONObject("activity_data");
                            // The dialog is shown only for a non-empty activity_data object; a
                            // missing or empty one runs the after-clip logic at once.
                            if (activityData != null && activityData.length() > 0) {
                                view.showDialog(activityData, view.getAuthCode());
                                // let the activity dialog show before continuing with the clip
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.implementAfterClipLogic(coupon, position);
                                    }
                                }, 500);
                            } else{
                                view.implementAfterClipLogic(coupon, position);
                            }

                        } else {
                            // status is false
                                String error = json.optString("error");
                                view.showInactiveUserScreen(error);
                        }
                    }catch (IOException e) {
                        // Parse and read errors are only logged, with no message to the user; the
                        // brand loader is still hidden below because that step sits outside the
                        // try.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // This also runs for non-2xx responses, which get no other handling.
                if(!coupon.activity_id.equals("0")) {
                    view.hideBrandLoader();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if(!coupon.activity_id.equals("0")) {
                    view.hideBrandLoader();
                }
            }
        });
    }

    /**
     * If the intent has "coupon_detail", that coupon is shown directly and "coupon_id" is ignored.
     * If it has neither extra, nothing changes.
     */
    void handleIntent(Intent intent) {

        final String auth_code = view.getAuthCode();

        if(intent.hasExtra("coupon_detail")){
             modelCoupons = intent.getParcelableExtra("coupon_detail");
            view.setValues(modelCoupons,auth_code);
        }else if(intent.hasExtra("coupon_id")){
            // The request is enqueued before modelCoupons is replaced; the response handler reads
            // the field when it runs, so it fills the bare coupon created just below.
            loadRelatedCoupons(intent.getStringExtra("coupon_id"),auth_code,"id");
            modelCoupons = new ModelCoupons();
            modelCoupons.coupon_id = intent.getStringExtra("coupon_id");
        }
    }

    /**
     * type is passed unchanged to setCouponDetails.
     */
    void loadRelatedCoupons(String couponId, String auth_code, final String type){


        // Both flags are set before the request is enqueued. onFailure clears both; onResponse
        // hides the loader first and clears the running flag last, even after an exception.
        view.showLoader();
        view.setIsServiceRunning(true);
        WebService api = Constants.getWebClient().create(WebService.class);
        Call<ResponseBody> call = api.getRelatedCoupons(auth_code, couponId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                view.hideLoader();
                view.showError(R.string.internet_error);
                view.setIsServiceRunning(false);
            }

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                view.hideLoader();
                if (response.isSuccessful()) {
                    try {
                        ArrayList<ModelCouponDetail> detailArray = new ArrayList<>();

                        String result = response.body().string();
                        JSONObject json = new JSONObject(result);
                        String status = json.optString("status");
                        if(status.equals("true")){
                            // getJSONArray throws when "coupon" is missing, which the catch below
                            // reports as internet_error. An empty array produces no view updates.
                            JSONArray coupons = json.getJSONArray("coupon");
                            for(int i=0; i< coupons.length(); i++){
                                JSONObject coupon = coupons.getJSONObject(i);

                                ModelCouponDetail modelCouponDetail = new ModelCouponDetail();
                                modelCouponDetail.sef_url = coupon.optString("sef_url");
                                modelCouponDetail.country_id = coupon.optString("country_id");
                                modelCouponDetail.coupon_id = coupon.optString("coupon_id");
                                modelCouponDetail.family_code = coupon.optString("family_code");
                                modelCouponDetail.category_id = coupon.optString("category_id");
                                modelCouponDetail.brand_id = coupon.optString("brand_id");
                                modelCouponDetail.coupon_image = coupon.optString("coupon_image");
                                modelCouponDetail.coupon_discount = coupon.optString("coupon_discount");
                                modelCouponDetail.coupon_title = coupon.optString("coupon_title");
                                modelCouponDetail.description = coupon.optString("description");
                                modelCouponDetail.short_description = coupon.optString("short_description");
                                modelCouponDetail.terms_of_use = coupon.optString("terms_of_use");
                                modelCouponDetail.redeem = coupon.optString("redeem");
                                modelCouponDetail.coupon_url = coupon.optString("coupon_url");
                                detailArray.add(modelCouponDetail);

                                // Each entry overwrites the shared coupon, so with several entries
                                // the last one's values remain. setClippedStatus and setCouponDetails
                                // run once per entry, and setCouponDetails receives the list as built
                                // so far.
                                modelCoupons.coupon_image = modelCouponDetail.coupon_image;
                                modelCoupons.coupon_title = modelCouponDetail.coupon_title;
                                modelCoupons.coupon_discount = modelCouponDetail.coupon_discount;
                                modelCoupons.category_id = modelCouponDetail.category_id;
                                modelCoupons.clipped = coupon.optString("clipped");
                                view.setClippedStatus(modelCoupons);

                                // Each entry must have "related_coupons". If it is missing, the
                                // exception comes after setClippedStatus has already run for that
                                // entry.
                                JSONArray relatedCoupons = coupon.getJSONArray("related_coupons");
                                view.setCouponDetails(relatedCoupons,detailArray,type);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        view.showError(R.string.internet_error);
                    }
                }
                view.setIsServiceRunning(false);
            }
        });
    }

    /**
     * Returns the shared instance itself, so changes made by the caller are seen here. It is null
     * until handleIntent has matched an extra.
     */
    ModelCoupons getModelCoupons() {
        return modelCoupons;
    }
}
