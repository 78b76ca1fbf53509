/*
 * Holds one coupon's fields parsed from the related-coupons response. The presenter fills every
 * field except related_coupons and hands the view that JSON array separately.
 */
package com.dev.ctd.CouponDetail;

public class ModelCouponDetail {
    public String sef_url;
    public String country_id;
    public String coupon_id;
    public String family_code;
    public String category_id;
    public String brand_id;
    public String coupon_image;
    public String coupon_discount;
    public String coupon_title;
    public String description;
    public String short_description;
    public String terms_of_use;
    public String redeem;
    public String related_coupons;
    public String coupon_url;
}
