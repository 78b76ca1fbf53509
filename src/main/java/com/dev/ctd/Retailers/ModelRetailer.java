/*
 * Holds one retailer's id, name and type and makes it Parcelable, so it can be passed as an Intent
 * extra. The three strings are written and read back in the same fixed order.
 */
package com.dev.ctd.Retailers;

import android.os.Parcel;
import android.os.Parcelable;

public class ModelRetailer implements Parcelable {
    public String retailer_id;
    public String name;
    public String type;

    /**
     * Reads the fields in the order writeToParcel writes them; changing one order without the
     * other mixes up the values.
     */
    protected ModelRetailer(Parcel in) {
        retailer_id = in.readString();
        name = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(retailer_id);
        dest.writeString(name);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Required by the Parcelable contract to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ModelRetailer> CREATOR = new Creator<ModelRetailer>() {
        @Override
        public ModelRetailer createFromParcel(Parcel in) {
            return new ModelRetailer(in);
        }

        @Override
        public ModelRetailer[] newArray(int size) {
            return new ModelRetailer[size];
        }
    };
}
