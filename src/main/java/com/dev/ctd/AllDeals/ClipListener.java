/*
 * Callback that receives a coupon together with its position in a list.
 */
package com.dev.ctd.AllDeals;

public interface ClipListener {
    void onCouponsClip(ModelCoupons coupon, int position);
}
