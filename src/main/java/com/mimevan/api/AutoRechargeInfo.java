/*
 * Bundles how much of a purchase limit has been used, the limit's maximum and the current auto
 * recharge settings, and moves them through an Android Parcel. The three values are written and
 * read as nested Parcelables in one fixed order. The nested AutoRecharge therefore carries its own
 * card, item and amount data inside this object's stream.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the auto recharge settings together with the purchase limits.
 *
 * {@see AutoRecharge}
 */
public class AutoRechargeInfo extends Entity
    implements Parcelable {
    /**
     * Both limit values are plain Money references, and nothing here checks that the used amount
     * stays within the maximum.
     */
    private Money purchaseLimitUsed;
    private Money purchaseLimitMax;
    private AutoRecharge autoRecharge;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public AutoRechargeInfo() {
    }

    public AutoRechargeInfo(Money purchaseLimitUsed, Money purchaseLimitMax, AutoRecharge autoRecharge) {
        this.purchaseLimitUsed = purchaseLimitUsed;
        this.purchaseLimitMax = purchaseLimitMax;
        this.autoRecharge = autoRecharge;
    }

    public Money getPurchaseLimitUsed() {
        return purchaseLimitUsed;
    }

    public void setPurchaseLimitUsed(Money purchaseLimitUsed) {
        this.purchaseLimitUsed = purchaseLimitUsed;
    }

    public Money getPurchaseLimitMax() {
        return purchaseLimitMax;
    }

    public void setPurchaseLimitMax(Money purchaseLimitMax) {
        this.purchaseLimitMax = purchaseLimitMax;
    }

    public AutoRecharge getAutoRecharge() {
        return autoRecharge;
    }

    public void setAutoRecharge(AutoRecharge autoRecharge) {
        this.autoRecharge = autoRecharge;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: used limit, then maximum, then
        // settings.
        dest.writeParcelable(this.purchaseLimitUsed, flags);
        dest.writeParcelable(this.purchaseLimitMax, flags);
        dest.writeParcelable(this.autoRecharge, flags);
    }

    protected AutoRechargeInfo(Parcel in) {
        this.purchaseLimitUsed = in.readParcelable(Money.class.getClassLoader());
        this.purchaseLimitMax = in.readParcelable(Money.class.getClassLoader());
        // Resolves AutoRecharge.CREATOR, which in turn reads its StoreItemEntry, Money and
        // CreditCard members.
        this.autoRecharge = in.readParcelable(AutoRecharge.class.getClassLoader());
    }

    public static final Creator<AutoRechargeInfo> CREATOR = new Creator<AutoRechargeInfo>() {
        @Override
        public AutoRechargeInfo createFromParcel(Parcel source) {
            return new AutoRechargeInfo(source);
        }

        @Override
        public AutoRechargeInfo[] newArray(int size) {
            return new AutoRechargeInfo[size];
        }
    };
}
