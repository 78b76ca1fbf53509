/*
 * Holds one retailer: its id, its display name and a type code that decides how its deals are
 * redeemed. It is Parcelable, so the adapter can put the whole object into an Intent extra for the
 * next screen.
 */
package com.dev.ctd.Redeem;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelRedeem  implements Parcelable {

    public String retailer_id;
    public String name;
    public String type;


    /**
     * Must read the fields in the same order writeToParcel writes them (retailer_id, name, type),
     * or the values end up in the wrong fields.
     */
    protected ModelRedeem(Parcel in) {
        retailer_id = in.readString();
        name = in.readString();
        type = in.readString();
    }

    public static final Creator<ModelRedeem> CREATOR = new Creator<ModelRedeem>() {
        @Override
        public ModelRedeem createFromParcel(Parcel in) {
            return new ModelRedeem(in);
        }

        @Override
        public ModelRedeem[] newArray(int size) {
            return new ModelRedeem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(retailer_id);
        dest.writeString(name);
        dest.writeString(type);
    }
}
