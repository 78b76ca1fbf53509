/*
 * Coupon record with eleven string fields and two counters, passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order, strings first and then impCount and clickCount. CREATOR rebuilds instances through that
 * constructor.
 */
package com.dev.ctd.AllDeals;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelCoupons implements Parcelable {
    /**
     * The initializer applies only to activity_id, which starts as "0"; the other strings start as
     * null.
     */
    public String coupon_id, coupon_image, coupon_discount, coupon_title,
            category_id, clipped, type, click_type, click_value, coupon_tag, activity_id = "0";
    public int impCount = 0,clickCount = 0;

    public ModelCoupons() { }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field must be added here and in the Parcel constructor at the same position, or
        // every later read is shifted.
        dest.writeString(this.coupon_id);
        dest.writeString(this.coupon_image);
        dest.writeString(this.coupon_discount);
        dest.writeString(this.coupon_title);
        dest.writeString(this.category_id);
        dest.writeString(this.clipped);
        dest.writeString(this.type);
        dest.writeString(this.click_type);
        dest.writeString(this.click_value);
        dest.writeString(this.coupon_tag);
        dest.writeString(this.activity_id);
        dest.writeInt(this.impCount);
        dest.writeInt(this.clickCount);
    }

    protected ModelCoupons(Parcel in) {
        this.coupon_id = in.readString();
        this.coupon_image = in.readString();
        this.coupon_discount = in.readString();
        this.coupon_title = in.readString();
        this.category_id = in.readString();
        this.clipped = in.readString();
        this.type = in.readString();
        this.click_type = in.readString();
        this.click_value = in.readString();
        this.coupon_tag = in.readString();
        this.activity_id = in.readString();
        this.impCount = in.readInt();
        this.clickCount = in.readInt();
    }

    public static final Parcelable.Creator<ModelCoupons> CREATOR = new Parcelable.Creator<ModelCoupons>() {
        @Override
        public ModelCoupons createFromParcel(Parcel source) {
            return new ModelCoupons(source);
        }

        @Override
        public ModelCoupons[] newArray(int size) {
            return new ModelCoupons[size];
        }
    };
}
