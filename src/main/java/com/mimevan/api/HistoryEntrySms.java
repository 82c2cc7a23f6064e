/*
 * One charged message, made of a Money charge and a time, sent in a Parcel. The nested Money is
 * written through its own Parcelable code, and the time is written as epoch milliseconds.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * One charged message inside a history entry, passed in a Parcel; the SMS counterpart of
 * HistoryEntryCall.
 */
public class HistoryEntrySms extends Entity implements Parcelable {

    private Money charged;
    private Date when;

    public HistoryEntrySms(Money charged, Date when) {
        this.charged = charged;
        this.when = when;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class before Money's fields, which is why the reading side
        // must pass Money's class loader.
        dest.writeParcelable(charged, flags);
        // -1 marks a null Date, as in HistoryEntryCall.
        dest.writeLong(when != null ? when.getTime() : -1);
    }

    protected HistoryEntrySms(Parcel in) {
        charged = in.readParcelable(Money.class.getClassLoader());
        // The long is read after the Money, matching the write order. Example: a Date of 1000 ms
        // is written as 1000 and rebuilt as new Date(1000), while a null Date comes back as null.
        long tmpWhen = in.readLong();
        when = tmpWhen == -1 ? null : new Date(tmpWhen);
    }

    public static final Creator<HistoryEntrySms> CREATOR = new Creator<HistoryEntrySms>() {
        @Override
        public HistoryEntrySms createFromParcel(Parcel in) {
            return new HistoryEntrySms(in);
        }

        @Override
        public HistoryEntrySms[] newArray(int size) {
            return new HistoryEntrySms[size];
        }
    };
}
