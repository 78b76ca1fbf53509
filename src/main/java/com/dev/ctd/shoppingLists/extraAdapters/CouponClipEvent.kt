/*
 * Bus message carrying a coupon for subscribers to clip.
 */
package com.dev.ctd.shoppingLists.extraAdapters

import com.dev.ctd.AllDeals.ModelCoupons

class CouponClipEvent(var model: ModelCoupons) {

    fun getCoupon(): ModelCoupons = model
}
