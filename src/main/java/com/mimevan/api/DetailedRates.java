/*
 * Holds a destination country, its primary rate and two lists of per-area rates, one for calls and
 * one for SMS, and moves them through an Android Parcel. Each AreaRate in the lists is parceled
 * through AreaRate.CREATOR, so the area data nests inside this object's stream.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Provides aggregate info about country outbound rates which also contains detailed rates for every area of destination
 * country.
 */
public class DetailedRates extends Entity
    implements Parcelable {
    private Country country;
    private Money primaryRate;
    private List<AreaRate> callAreas;
    private List<AreaRate> smsAreas;

    /**
     * Private, so outside this class instances come from CREATOR or the protected Parcel
     * constructor.
     */
    private DetailedRates(Country country, Money primaryRate, List<AreaRate> callAreas, List<AreaRate> smsAreas) {
        setCountry(country);
        setPrimaryRate(primaryRate);
        setCallAreas(callAreas);
        setSmsAreas(smsAreas);
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public Money getPrimaryRate() {
        return primaryRate;
    }

    public void setPrimaryRate(Money primaryRate) {
        this.primaryRate = primaryRate;
    }

    public List<AreaRate> getCallAreas() {
        return callAreas;
    }

    public void setCallAreas(List<AreaRate> callAreas) {
        this.callAreas = callAreas;
    }

    public List<AreaRate> getSmsAreas() {
        return smsAreas;
    }

    public void setSmsAreas(List<AreaRate> smsAreas) {
        this.smsAreas = smsAreas;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Country and primary rate come first, matching the read order below.
        dest.writeParcelable(this.country, flags);
        dest.writeParcelable(this.primaryRate, flags);
        // Both lists hold the same element type, so swapping this pair here or in the Parcel
        // constructor would not fail. The call and SMS areas would simply trade places.
        dest.writeTypedList(callAreas);
        dest.writeTypedList(smsAreas);
    }

    protected DetailedRates(Parcel in) {
        this.country = in.readParcelable(Country.class.getClassLoader());
        this.primaryRate = in.readParcelable(Money.class.getClassLoader());
        // A list written as null comes back null, otherwise as a new ArrayList of AreaRate.
        this.callAreas = in.createTypedArrayList(AreaRate.CREATOR);
        this.smsAreas = in.createTypedArrayList(AreaRate.CREATOR);
    }

    public static final Creator<DetailedRates> CREATOR = new Creator<DetailedRates>() {
        @Override
        public DetailedRates createFromParcel(Parcel source) {
            return new DetailedRates(source);
        }

        @Override
        public DetailedRates[] newArray(int size) {
            return new DetailedRates[size];
        }
    };
}
