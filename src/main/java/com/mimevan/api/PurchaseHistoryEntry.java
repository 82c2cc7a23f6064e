/*
 * Records one purchase as a Money amount, a Date, a merchant string and a Status, and makes it
 * Parcelable. The int-status constructor turns a numeric key into a Status with Status.fromKey,
 * then delegates. In a parcel, a null date and a null status are each written as -1, and the
 * status is written as its enum ordinal rather than its key.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class PurchaseHistoryEntry extends Entity implements Parcelable {
    public PurchaseHistoryEntry(Money amount, Date when, String merchant, Status status) {
        setAmount(amount);
        setWhen(when);
        // The merchant argument is stored in the type field, and getType returns it.
        setType(merchant);
        setStatus(status);
    }

    /**
     * Maps the key through fromKey. For example, 3 gives kPending, while an unmatched key such as
     * 7 gives kUnknown.
     */
    public PurchaseHistoryEntry(Money amount, Date when, String merchant, int status) {
        this(amount, when, merchant, Status.fromKey(status));
    }

    public Money getAmount() {
        return amount;
    }

    public void setAmount(Money amount) {
        this.amount = amount;
    }

    public Date getWhen() {
        return when;
    }

    public void setWhen(Date when) {
        this.when = when;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.amount, flags);
        dest.writeLong(this.when != null ? this.when.getTime() : -1);
        dest.writeString(this.type);
        // The status is written by ordinal, not by key. The reader indexes Status.values() with
        // that number, so reordering the enum constants changes how existing parcels decode.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
    }

    protected PurchaseHistoryEntry(Parcel in) {
        this.amount = in.readParcelable(Money.class.getClassLoader());
        long tmpWhen = in.readLong();
        // Mirrors the -1 written for a null date.
        this.when = tmpWhen == -1 ? null : new Date(tmpWhen);
        this.type = in.readString();
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : Status.values()[tmpStatus];
    }

    public static final Parcelable.Creator<PurchaseHistoryEntry> CREATOR = new Parcelable.Creator<PurchaseHistoryEntry>() {
        public PurchaseHistoryEntry createFromParcel(Parcel source) {
            return new PurchaseHistoryEntry(source);
        }

        public PurchaseHistoryEntry[] newArray(int size) {
            return new PurchaseHistoryEntry[size];
        }
    };

    private Money amount;
    private Date when;
    private String type;
    private Status status;

    enum Status {
        kUnknown(0),
        kDeclined(1),
        kAccepted(2),
        kPending(3);

        private int key;

        Status(int key) {
            this.key = key;
        }

        public int getKey() {
            return key;
        }

        /**
         * Scans every constant for a matching key. Any unmatched key returns kUnknown, never null
         * or an exception.
         */
        public static Status fromKey(int key) {
            for (Status s : Status.values()) {
                if (key == s.getKey()) {
                    return s;
                }
            }
            return kUnknown;
        }
    }
}
