/*
 * Runs the tag screen's two Retrofit requests and reports back only through TagContract.View.
 * loadTagCoupons fetches a tag's name and coupons, showing the progress bar and marking the load
 * as running until a callback ends it. clipCouponWebservice sends a clip request. On a "true"
 * status it either shows a promotion dialog and applies the clip 500 ms later, or applies the clip
 * at once. Both requests read the auth code from the view each time they run.
 */
package com.dev.ctd.Search;

import android.os.Handler;
import android.support.annotation.NonNull;

import com.dev.ctd.AllDeals.ModelCoupons;
import com.dev.ctd.Constants;
import com.dev.ctd.WebService;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TagPresenter {
    TagContract.View view;

    TagPresenter(TagContract.View view) {
        this.view = view;
    }

    public void clipCouponWebservice(final ModelCoupons mCoupon, final int pos) {
        if (mCoupon == null)
            return;
        // Only coupons whose activity_id is not "0" get the loader dialog. Both callbacks repeat
        // the same check, so each shown dialog is hidden.
        if (!mCoupon.activity_id.equals("0"))
            view.showBrandLoader();
        String authCode = view.getAuthCode();
        WebService mWebService = Constants.getWebClient().create(WebService.class);

        mWebService.clipMethod(authCode, mCoupon.coupon_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                if (!mCoupon.activity_id.equals("0"))
                    view.hideBrandLoader();
            }

            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        // The status must be exactly the string "true". Otherwise the "error" text
                        // is toasted, and it is "" when the key is absent.
                        if (status.equals("true")) {
                            JSONObject mPromotionData = jsonObject.optJSONObject("activity_data");
                            // A non-empty activity_data object means the clip comes with a
                            // promotion to show.
                            if (mPromotionData != null && mPromotionData.length() > 0) {
                                view.showDialog(mPromotionData,view.getAuthCode());
                                // The clip is applied 500 ms after the dialog opens, through a
                                // Handler tied to the current thread's looper.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.implementAfterClipLogic(mCoupon, pos);
                                    }
                                }, 500);
                            } else {
                                view.implementAfterClipLogic(mCoupon, pos);
                            }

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
                // Runs after successful and non-2xx responses alike.
                if (!mCoupon.activity_id.equals("0"))
                    view.hideBrandLoader();
            }
        });
    }


    /**
     * Fetches the coupons for the tag id that the view supplies and hands them to showAdapter.
     */
    void loadTagCoupons() {
        final String authCode = view.getAuthCode();
        final String tagId = view.getTagId();
        view.showLoader();
        // Set before the request is queued; every callback path clears it.
        view.setIsServiceRunning(true);
        WebService service = Constants.getWebClient().create(WebService.class);
        Call<ResponseBody> call = service.CouponsTag(authCode, tagId);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                // The progress bar is hidden first, whatever the outcome.
                view.hideLoader();
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        JSONObject responseObject = new JSONObject(result);
                        String tag_name = responseObject.optString("tag_name");
                        // A missing "coupons" key yields null, and showAdapter ignores null.
                        JSONArray coupons = responseObject.optJSONArray("coupons");
                        view.showAdapter(coupons, tag_name);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // The error body is read and discarded, so the user sees nothing for a
                        // non-2xx reply.
                        response.errorBody().string();

                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                // Also reached after caught parse errors, since those catch blocks fall through to
                // here.
                view.setIsServiceRunning(false);
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                view.hideLoader();
                view.setIsServiceRunning(false);
            }
        });
    }

}
