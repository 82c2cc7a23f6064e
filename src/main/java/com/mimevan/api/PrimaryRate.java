/*
 * Pairs a Country with two Money values, a primary rate and a deal rate, and carries them across
 * Android Parcels. The only constructors are the three-argument one and the Parcel one, and any of
 * the three values may be null.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

public class PrimaryRate extends Entity implements Parcelable {

    public Country getCountry() { return country; }
    public void setCountry(Country country) { this.country = country; }

    public Money getPrimaryRate() { return primaryRate; }
    public void setPrimaryRate(Money primaryRate) { this.primaryRate = primaryRate; }

    public Money getDealRate() { return dealRate; }
    public void setDealRate(Money dealRate) { this.dealRate = dealRate; }

    private Country country;
    private Money primaryRate;
    private Money dealRate;

    /**
     * Assigns through the setters, which only store the references.
     */
    public PrimaryRate(Country country, Money primaryRate, Money dealRate) {
        this.setCountry(country);
        this.setPrimaryRate(primaryRate);
        this.setDealRate(dealRate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order country, primary rate, deal rate is the wire format. The Parcel constructor
        // must read the values back in that order, loading both Money values with Money's class
        // loader.
        dest.writeParcelable(this.country, flags);
        dest.writeParcelable(this.primaryRate, flags);
        dest.writeParcelable(this.dealRate, flags);
    }

    protected PrimaryRate(Parcel in) {
        this.country = in.readParcelable(Country.class.getClassLoader());
        this.primaryRate = in.readParcelable(Money.class.getClassLoader());
        this.dealRate = in.readParcelable(Money.class.getClassLoader());
    }

    /**
     * Android uses this field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PrimaryRate> CREATOR = new Parcelable.Creator<PrimaryRate>() {
        @Override
        public PrimaryRate createFromParcel(Parcel source) {
            return new PrimaryRate(source);
        }

        @Override
        public PrimaryRate[] newArray(int size) {
            return new PrimaryRate[size];
        }
    };
}
