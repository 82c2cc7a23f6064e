/*
 * Holds one optional error string for each of five profile fields and makes the set Parcelable.
 * writeToParcel flattens the five strings in a fixed order, and CREATOR rebuilds an instance
 * through the protected Parcel constructor, which reads them back in that same order.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfileErrorMessage extends Entity implements Parcelable {
    private String fullNameError;
    private String mobileError;
    private String phoneError;
    private String billingCurrencyError;
    private String displayCurrencyError;

    /**
     * Nothing is checked here, so any argument may be null, and a null field passes through the
     * parcel as null.
     */
    public ProfileErrorMessage(String fullNameError, String mobileError, String phoneError, String billingCurrencyError, String displayCurrencyError) {
        this.fullNameError = fullNameError;
        this.mobileError = mobileError;
        this.phoneError = phoneError;
        this.billingCurrencyError = billingCurrencyError;
        this.displayCurrencyError = displayCurrencyError;
    }

    public String getFullNameError() {
        return fullNameError;
    }

    public void setFullNameError(String fullNameError) {
        this.fullNameError = fullNameError;
    }

    public String getMobileError() {
        return mobileError;
    }

    public void setMobileError(String mobileError) {
        this.mobileError = mobileError;
    }

    public String getPhoneError() {
        return phoneError;
    }

    public void setPhoneError(String phoneError) {
        this.phoneError = phoneError;
    }

    public String getBillingCurrencyError() {
        return billingCurrencyError;
    }

    public void setBillingCurrencyError(String billingCurrencyError) {
        this.billingCurrencyError = billingCurrencyError;
    }

    public String getDisplayCurrencyError() {
        return displayCurrencyError;
    }

    public void setDisplayCurrencyError(String displayCurrencyError) {
        this.displayCurrencyError = displayCurrencyError;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel layout. The Parcel constructor reads strings by position,
        // so adding, removing or reordering a field must be mirrored there, or values land in the
        // wrong fields.
        dest.writeString(this.fullNameError);
        dest.writeString(this.mobileError);
        dest.writeString(this.phoneError);
        dest.writeString(this.billingCurrencyError);
        dest.writeString(this.displayCurrencyError);
    }

    /**
     * Reads the strings back in the order writeToParcel wrote them; a string written as null reads
     * back as null.
     */
    protected ProfileErrorMessage(Parcel in) {
        this.fullNameError = in.readString();
        this.mobileError = in.readString();
        this.phoneError = in.readString();
        this.billingCurrencyError = in.readString();
        this.displayCurrencyError = in.readString();
    }

    /**
     * The Parcelable contract requires this field, and Android looks it up by name when
     * unparcelling. newArray lets typed arrays of these messages be read.
     */
    public static final Parcelable.Creator<ProfileErrorMessage> CREATOR = new Parcelable.Creator<ProfileErrorMessage>() {
        @Override
        public ProfileErrorMessage createFromParcel(Parcel source) {
            return new ProfileErrorMessage(source);
        }

        @Override
        public ProfileErrorMessage[] newArray(int size) {
            return new ProfileErrorMessage[size];
        }
    };
}
