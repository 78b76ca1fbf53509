package com.dev.ctd.Basket;

import com.dev.ctd.AllDeals.ModelCoupons;

/**
 * Implemented by BasketFragment; position is the row index in the adapter's list.
 */
public interface UnClipListner {

    //interface to unClip single coupon

    void unClipService(ModelCoupons coupons, int position);
}
