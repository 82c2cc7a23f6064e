/*
 * Carries the rate, area name and prefix for one area and lets it cross component boundaries as an
 * Android Parcel. writeToParcel and the Parcel constructor handle the same three fields in the
 * same order, and CREATOR is how the platform rebuilds instances from that stream. Printing,
 * equality and hashing come from Entity.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Provides detailed information about rates for destination area.
 *
 * {@see DetailedRates}
 */
public class AreaRate extends Entity
    implements Parcelable {
    private Money rate;
    private String areaName;
    private String prefix;

    /**
     * Goes through the setters rather than assigning the fields directly.
     */
    public AreaRate(Money rate, String areaName, String prefix) {
        setRate(rate);
        setAreaName(areaName);
        setPrefix(prefix);
    }

    public Money getRate() {
        return rate;
    }

    public void setRate(Money rate) {
        this.rate = rate;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in this exact sequence, so adding or moving a
        // field means changing both places together.
        dest.writeParcelable(this.rate, flags);
        dest.writeString(this.areaName);
        dest.writeString(this.prefix);
    }

    protected AreaRate(Parcel in) {
        // Money's class loader lets readParcelable find Money's CREATOR, and a rate written as
        // null comes back as null.
        this.rate = in.readParcelable(Money.class.getClassLoader());
        this.areaName = in.readString();
        this.prefix = in.readString();
    }

    public static final Creator<AreaRate> CREATOR = new Creator<AreaRate>() {
        @Override
        public AreaRate createFromParcel(Parcel source) {
            return new AreaRate(source);
        }

        @Override
        public AreaRate[] newArray(int size) {
            return new AreaRate[size];
        }
    };
}
