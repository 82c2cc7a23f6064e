/*
 * Parcelable wrapper around a StoreItemEntry that returns its money values as Amount and orders
 * items by total price. Most getters delegate directly to the wrapped entry.
 */
package com.mimevan.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimevan.android.resources.AppResources.StringIds;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.api.Money;
import com.mimevan.api.StoreItemEntry;

import java.util.Date;
import java.util.List;

/**
 * Parcelable wrapper around StoreItemEntry with price helpers.
 */
public class StoreItemEx implements Parcelable, Comparable {

    public static final Parcelable.Creator<StoreItemEx> CREATOR = new Parcelable.Creator<StoreItemEx>() {

        @Override
        public StoreItemEx createFromParcel(Parcel source) {
            return new StoreItemEx(source);
        }

        @Override
        public StoreItemEx[] newArray(int size) {
            return new StoreItemEx[size];
        }
    };

    /**
     * Set once in either constructor and never replaced.
     */
    private final StoreItemEntry storeItem;

    public StoreItemEx(StoreItemEntry entry) {
        this.storeItem = entry;
    }

    /**
     * Reads the entry written by writeToParcel and uses this class's loader to find its class.
     */
    private StoreItemEx(Parcel in) {
        storeItem = in.readParcelable(StoreItemEx.class.getClassLoader());
    }

    /**
     * -1 is replaced by the string resource remaining_minutes_unlimited. Any other value,
     * including 0, is printed as a number.
     */
    public static String formatMinutes(int value) {
        return value != -1 ? String.valueOf(value) : BaseApplication.getInstance().getString(StringIds.remaining_minutes_unlimited);
    }

    public StoreItemEntry getStoreItem() {
        return storeItem;
    }

    public boolean isPopular() {
        return storeItem.isPopular();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.storeItem, flags);
    }

    /**
     * Price minus VAT, then the fixed fee, then the variable fee. Null fees are skipped, and a fee
     * in another currency code throws UnsupportedOperationException. For example, 10 - 2 - 0.5 -
     * 0.3 gives 7.2.
     */
    public Amount getTotalPrice() {
        return new Amount(getPrice()).subtract(getVat()).subtract(getFixedFee()).subtract(getVariableFee());
    }

    public Amount getOldPrice() {
        return new Amount(storeItem.getOldPrice());
    }

    /**
     * A null price from the entry becomes an Amount of 0, not null.
     */
    public Amount getPrice() {
        return new Amount(storeItem.getPrice());
    }

    public Amount getVat() {

        return new Amount(storeItem.getVat());
    }

    @Override
    public String toString() {
        return "StoreItemEx{" +
                "mItem=" + storeItem +
                '}';
    }

    public List<String> getPackCountries() {
        return storeItem.getPackCountries();
    }

    /**
     * Orders items by total price, lowest first. A null or non-StoreItemEx argument returns -1.
     * Both totals are recomputed on every call.
     */
    @Override
    public int compareTo(Object another) {
        if (another == null || !(another instanceof StoreItemEx)) {
            return -1;
        }

        StoreItemEx new_name = (StoreItemEx) another;

        return Float.compare(getTotalPrice().getValue(), new_name.getTotalPrice().getValue());
    }

    public String getType() {
        return storeItem.getType();
    }

    public int getPackMinutes() {
        return storeItem.getPackMinutes();
    }

    public Date getExpires() {
        return storeItem.getExpires();
    }

    public boolean isDisabled() {
        return storeItem.isDisabled();
    }

    public Money getVariableFee() {
        return storeItem.getVariableFee();
    }

    public Money getFixedFee() {
        return storeItem.getFixedFee();
    }

}
