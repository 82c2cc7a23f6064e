/*
 * Groups the account balance, a list of subscriptions and a second Money amount named imtuBalance,
 * and serialises them through an Android Parcel. The two Money values are nested Parcelables. The
 * subscriptions go through typed-list calls that rely on Subscription.CREATOR.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Provides aggregated info about user account balance.
 */
public class BalanceInfo extends Entity
    implements Parcelable {
    private Money balance;
    private List<Subscription> subscriptions;
    private Money imtuBalance;

    /**
     * Only the balance is set, so subscriptions and imtuBalance stay null.
     */
    public BalanceInfo(Money balance) {
        setBalance(balance);
    }

    public BalanceInfo(Money balance, List<Subscription> subscriptions, Money imtuBalance) {
        this.balance = balance;
        this.subscriptions = subscriptions;
        this.imtuBalance = imtuBalance;
    }

    public Money getBalance() {
        return balance;
    }

    public void setBalance(Money balance) {
        this.balance = balance;
    }

    public List<Subscription> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List<Subscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public Money getImtuBalance() {
        return imtuBalance;
    }

    public void setImtuBalance(Money imtuBalance) {
        this.imtuBalance = imtuBalance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first, so the Parcel constructor must also read it first.
        dest.writeParcelable(this.balance, flags);
        // writeTypedList records the size followed by each element, or -1 for a null list, which
        // createTypedArrayList turns back into null.
        dest.writeTypedList(subscriptions);
        dest.writeParcelable(this.imtuBalance, flags);
    }

    protected BalanceInfo(Parcel in) {
        this.balance = in.readParcelable(Money.class.getClassLoader());
        // The rebuilt list is a new ArrayList, whatever List type was stored before parceling.
        this.subscriptions = in.createTypedArrayList(Subscription.CREATOR);
        this.imtuBalance = in.readParcelable(Money.class.getClassLoader());
    }

    public static final Creator<BalanceInfo> CREATOR = new Creator<BalanceInfo>() {
        @Override
        public BalanceInfo createFromParcel(Parcel source) {
            return new BalanceInfo(source);
        }

        @Override
        public BalanceInfo[] newArray(int size) {
            return new BalanceInfo[size];
        }
    };
}
