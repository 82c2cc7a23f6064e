/*
 * Models automatic top-up settings as a status, a status message, a store item, a minimum amount,
 * a recurring reference and a card, all passable as an Android Parcel. The status has two
 * encodings. Callers using the int constructor and getStatusJNI see an integer key, while the
 * Parcel holds the enum ordinal, so the two must stay in step. Nested StoreItemEntry, Money and
 * CreditCard values are parceled through their own CREATORs.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes the auto recharge feature that allows to automatically deposit balance on the user account.
 */
public class AutoRecharge extends Entity
    implements Parcelable {
    /**
     * Indicates auto recharge current state.
     */
    public enum Status {
        /**
         * The keys match declaration positions. fromKey and getStatusJNI use the key, while the
         * Parcel code uses the ordinal.
         */
        kAutoRechargeError(0),
        kAutoRechargeEnabled(1),
        kAutoRechargeDisabled(2),
        kAutoRechargePending(3),
        kAutoRechargeLimitReached(4);

        private int key;

        Status(int key) {
            this.key = key;
        }

        public int getKey() {
            return key;
        }

        /**
         * Scans the five constants in order. An unknown key such as 7 falls back to
         * kAutoRechargeError instead of throwing or returning null.
         */
        protected static Status fromKey(int key) {
            for (Status s : Status.values()) {
                if (s.getKey() == key) {
                    return s;
                }
            }
            return kAutoRechargeError;
        }
    }

    private Status status;
    private String statusMessage;
    private StoreItemEntry item;
    private Money minAmount;
    private String recurringRef;
    private CreditCard card;

    /**
     * Leaves every field null, including status.
     */
    public AutoRecharge() {
    }

    public AutoRecharge(Status status) {
        this.status = status;
    }

    public AutoRecharge(Status status, String statusMessage, StoreItemEntry item, Money minAmount, String recurringRef,
                        CreditCard card) {
        this.status = status;
        this.statusMessage = statusMessage;
        this.item = item;
        this.minAmount = minAmount;
        this.recurringRef = recurringRef;
        this.card = card;
    }

    /**
     * Converts the integer code first, so 3 becomes kAutoRechargePending and an unrecognised code
     * becomes kAutoRechargeError.
     */
    public AutoRecharge(int status, String statusMessage, StoreItemEntry item, Money minAmount, String recurringRef,
                        CreditCard card) {
        this(Status.fromKey(status), statusMessage, item, minAmount, recurringRef, card);
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Requires a non-null status, since it calls getKey on it directly.
     */
    protected int getStatusJNI() {
        return status.getKey();
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public StoreItemEntry getItem() {
        return item;
    }

    public void setItem(StoreItemEntry item) {
        this.item = item;
    }

    public Money getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(Money minAmount) {
        this.minAmount = minAmount;
    }

    public String getRecurringRef() {
        return recurringRef;
    }

    public void setRecurringRef(String recurringRef) {
        this.recurringRef = recurringRef;
    }

    public CreditCard getCard() {
        return card;
    }

    public void setCard(CreditCard card) {
        this.card = card;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null status is encoded as -1, otherwise the ordinal is written, so
        // kAutoRechargePending writes 3. Reordering the constants changes what every stored
        // ordinal means.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeString(this.statusMessage);
        dest.writeParcelable(this.item, flags);
        dest.writeParcelable(this.minAmount, flags);
        dest.writeString(this.recurringRef);
        dest.writeParcelable(this.card, flags);
    }

    protected AutoRecharge(Parcel in) {
        int tmpStatus = in.readInt();
        // Indexes values() with the ordinal written above, and the -1 marker restores a null
        // status.
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
        this.statusMessage = in.readString();
        // The remaining reads mirror the write order exactly, each nested object using its own
        // class loader.
        this.item = in.readParcelable(StoreItemEntry.class.getClassLoader());
        this.minAmount = in.readParcelable(Money.class.getClassLoader());
        this.recurringRef = in.readString();
        this.card = in.readParcelable(CreditCard.class.getClassLoader());
    }

    public static final Creator<AutoRecharge> CREATOR = new Creator<AutoRecharge>() {
        @Override
        public AutoRecharge createFromParcel(Parcel source) {
            return new AutoRecharge(source);
        }

        @Override
        public AutoRecharge[] newArray(int size) {
            return new AutoRecharge[size];
        }
    };
}
