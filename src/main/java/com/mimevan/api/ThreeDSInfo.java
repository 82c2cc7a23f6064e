/*
 * Holds the four strings of a card check and sends them through a Parcel. The constructor sets the
 * three request values, and paRes is stored later through setPaRes and travels with the rest.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a 3-D Secure card check needs: the issuer's page (issuerURL) with the MD and PaReq to post
 * to it, and the PaRes the issuer gives back, which authorizes the payment.
 */
public class ThreeDSInfo extends Entity implements Parcelable {
    private String issuerURL;
    private String md;
    private String paReq;
    private String paRes;

    public ThreeDSInfo(String issuerURL, String md, String paReq) {
        this.issuerURL = issuerURL;
        this.md = md;
        this.paReq = paReq;
    }

    /**
     * Reads all four strings in writeToParcel's order. A paRes that was never set is written as
     * null and read back as null, so a copy made before setPaRes still holds null.
     */
    protected ThreeDSInfo(Parcel in) {
        issuerURL = in.readString();
        md = in.readString();
        paReq = in.readString();
        paRes = in.readString();
    }

    public String getIssuerURL() {
        return issuerURL;
    }

    public String getMD() {
        return md;
    }

    public String getPaReq() {
        return paReq;
    }

    public String getPaRes() {
        return paRes;
    }

    /**
     * The only setter in the class; the three request values stay as they were given at
     * construction.
     */
    public void setPaRes(String paRes) {
        this.paRes = paRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.issuerURL);
        dest.writeString(this.md);
        dest.writeString(this.paReq);
        dest.writeString(this.paRes);
    }

    public static final Parcelable.Creator<ThreeDSInfo> CREATOR = new Parcelable.Creator<ThreeDSInfo>() {
        public ThreeDSInfo createFromParcel(Parcel source) {
            return new ThreeDSInfo(source);
        }

        public ThreeDSInfo[] newArray(int size) {
            return new ThreeDSInfo[size];
        }
    };
}
