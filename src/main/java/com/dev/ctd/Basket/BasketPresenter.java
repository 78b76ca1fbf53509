/*
 * Drives the basket screen through BasketContract.View. loadBasket reads the stored coupons and
 * shows either the list or the empty state. unClipCoupon shows the loader, marks a request as
 * running, and sends the unclip call through Retrofit. When the server reports status true, the
 * returned unclipped and clipped arrays and the row position go back to the view. The loader and
 * running flag are reset once the response has been handled, or on failure.
 */
package com.dev.ctd.Basket;

import android.support.annotation.NonNull;

import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.Constants;
import com.dev.ctd.WebService;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

class BasketPresenter {
    private BasketContract.View view;

    BasketPresenter(BasketContract.View view) {
        this.view = view;
    }

    //gets basket data then sets adapter
    void loadBasket() {
        List<ModelCoupons> data = view.getBasketData();
        // A null or empty basket only shows the empty view and leaves any existing adapter
        // untouched.
        if (data != null && data.size() > 0) {
            view.setAdapterToView(data);
            view.hideNoData();
        } else {
            view.showNoData();
        }
    }

    //call to unclip a single coupon
    void unClipCoupon(final ModelCoupons coupons, final int position) {
        if (coupons == null)
            return;
        String authcode = view.getAuthCode();
        String coupon_id = coupons.coupon_id;
        // The loader and running flag are set before the call is enqueued, so the screen shows the
        // request as busy from the start.
        view.showLoader();
        view.setIsWebserviceRunning(true);

        Retrofit retrofit = Constants.getWebClient();
        WebService service = retrofit.create(WebService.class);
        Call<ResponseBody> call = service.getCouponUnClip(authcode, coupon_id);
        // enqueue returns at once. Retrofit on Android delivers these callbacks on the main
        // thread, so they can touch views.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                view.hideLoader();
                if (response.isSuccessful()) {
                    String res;
                    try {
                        // The response body can be read only once, so it is taken as a string here
                        // and then parsed.
                        res = response.body().string();
                        JSONObject jresponse = new JSONObject(res);
                        String status = jresponse.getString("status");
                        // The comparison ignores case, so "TRUE" also counts. Any other status
                        // saves nothing and leaves the row in place.
                        if (status.equalsIgnoreCase("true")) {
                            //on success hand the updated un clipped and clipped arrays to the view
                            JSONObject coupons = jresponse.optJSONObject("coupons");
                            JSONArray unClippedArray = coupons.optJSONArray("unclipped_coupons");
                            JSONArray clippedArray = coupons.optJSONArray("clipped_coupons");
                            // The position is passed back unchanged, so the view removes the same
                            // row the user picked.
                            view.SaveUnClipAndClipArrays(unClippedArray, clippedArray, position);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Also reached after a non-2xx response or a caught IO or JSON error, which clears
                // the flag without changing the basket.
                view.setIsWebserviceRunning(false);

            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                view.hideLoader();
                view.setIsWebserviceRunning(false);
            }
        });
    }
}
