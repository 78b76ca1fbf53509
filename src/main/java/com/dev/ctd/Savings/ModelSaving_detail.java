/*
 * Plain holder for one saving record, with every field kept as a string;
 * Constants.parseSavingResponse returns lists of these and SavingAdapter reads them.
 */
package com.dev.ctd.Savings;

public class ModelSaving_detail {
    public String retailer_id;
    public String coupon_id;
    public String id;
    public String coupon_discount;
    public String coupon_title;
    public String redemption_date_time;
    public String coupon_image;
    public String source;
    public  String retailer_name;
    public  String scan_invoice_id;
}
