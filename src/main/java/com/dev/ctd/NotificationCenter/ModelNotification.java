/*
 * Carries one notification row between screens as a Parcelable. writeToParcel writes the five
 * string fields in a fixed order, and CREATOR rebuilds the object through the Parcel constructor,
 * which reads them back in that same order.
 */
package com.dev.ctd.NotificationCenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A notification as stored in the notification table; data is the push's JSON object as text.
 */
public class ModelNotification implements Parcelable {
    public String id, type, date, data, status;

    public ModelNotification() { }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeString(this.date);
        dest.writeString(this.data);
        dest.writeString(this.status);
    }

    /**
     * The read order must match writeToParcel field for field. A field added in one place but not
     * the other shifts every later value into the wrong slot.
     */
    protected ModelNotification(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.date = in.readString();
        this.data = in.readString();
        this.status = in.readString();
    }

    public static final Parcelable.Creator<ModelNotification> CREATOR = new Parcelable.Creator<ModelNotification>() {
        @Override
        public ModelNotification createFromParcel(Parcel source) {
            return new ModelNotification(source);
        }

        @Override
        public ModelNotification[] newArray(int size) {
            return new ModelNotification[size];
        }
    };
}
