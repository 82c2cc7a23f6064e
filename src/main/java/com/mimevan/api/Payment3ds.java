/*
 * Reuses ThreeDSInfo's fields and parcel layout. Its own CREATOR makes unparcelling return a
 * Payment3ds rather than the parent type.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The 3-D Secure data of a Payment: the same data as ThreeDSInfo, which Payment2 carries.
 */
public class Payment3ds extends ThreeDSInfo {

    /**
     * paRes starts null, as in the parent constructor.
     */
    public Payment3ds(String issuerURL, String md, String paReq) {
        super(issuerURL, md, paReq);
    }

    protected Payment3ds(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<Payment3ds> CREATOR = new Parcelable.Creator<Payment3ds>() {
        public Payment3ds createFromParcel(Parcel source) {
            return new Payment3ds(source);
        }

        public Payment3ds[] newArray(int size) {
            return new Payment3ds[size];
        }
    };
}
