/*
 * Describes one call inside a history entry: its duration, the Money charged and when it happened.
 * The parcel holds a float, a nested Money parcelable and a long time value in that order, and the
 * Parcel constructor mirrors that order.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class HistoryEntryCall extends Entity implements Parcelable {

    private float duration;
    private Money charged;
    private Date when;

    public HistoryEntryCall(float duration, Money charged, Date when) {
        setDuration(duration);
        setCharged(charged);
        setWhen(when);
    }

    /**
     * Defaults to zero duration, a new Money and the current time, so every field is non-null.
     */
    public HistoryEntryCall() {
        this(0.0f, new Money(), new Date());

    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public Money getCharged() {
        return charged;
    }

    public void setCharged(Money charged) {
        this.charged = charged;
    }

    public Date getWhen() {
        return when;
    }

    public void setWhen(Date when) {
        this.when = when;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(duration);
        dest.writeParcelable(charged, flags);
        // A null time is stored as -1 and turned back into null on read.
        dest.writeLong(when != null ? when.getTime() : -1);
    }


    /**
     * Must read in the same float, Money, long order that writeToParcel uses.
     */
    protected HistoryEntryCall(Parcel
                                   in) {
        duration = in.readFloat();
        charged = in.readParcelable(Money.class.getClassLoader());
        long tmpWhen = in.readLong();
        when = tmpWhen == -1 ? null : new Date(tmpWhen);
    }

    public static final Creator<HistoryEntryCall> CREATOR = new Creator<HistoryEntryCall>() {
        @Override
        public HistoryEntryCall createFromParcel(
            Parcel in) {
            return new HistoryEntryCall(in);
        }

        @Override
        public HistoryEntryCall[] newArray(int size) {
            return new HistoryEntryCall[size];
        }
    };
}
