/*
 * Carries a reference string and a validity period in hours, and moves both across Parcels as a
 * string followed by an int. The no-argument constructor leaves ref null and the hours at 0.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

public class WesternUnion extends Entity implements Parcelable {

    private String ref;
    private int expires_in_hours;

    public WesternUnion() {}

    public WesternUnion(String ref, int expires_in_hours) {
        this.ref = ref;
        this.expires_in_hours = expires_in_hours;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public int getExpiresInHours() {
        return this.expires_in_hours;
    }

    /**
     * Sets the hours read back by getExpiresInHours; no other method changes that field after
     * construction.
     */
    public void setValue(int expires_in_hours) {
        this.expires_in_hours = expires_in_hours;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ref);
        dest.writeInt(this.expires_in_hours);
    }

    /**
     * Reads ref then the hours, the same order writeToParcel uses.
     */
    protected WesternUnion(Parcel in) {
        this.ref = in.readString();
        this.expires_in_hours = in.readInt();
    }

    public static final Creator<WesternUnion> CREATOR = new Creator<WesternUnion>() {
        @Override
        public WesternUnion createFromParcel(Parcel source) {
            return new WesternUnion(source);
        }

        @Override
        public WesternUnion[] newArray(int size) {
            return new WesternUnion[size];
        }
    };
}
