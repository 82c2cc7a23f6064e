/*
 * Wraps one phone number so it can travel in a Parcel; IHistory takes arrays of these to find or
 * log entries.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The phone number a call, message or top-up in the history went to.
 */
public class Destination extends Entity implements Parcelable {
    private String number;

    public Destination(String number) {
        this.number = number;
    }

    /**
     * Reads the single string that writeToParcel writes; a null number is written as null and read
     * back as null.
     */
    protected Destination(Parcel in) {
        number = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.number);
    }

    public static final Parcelable.Creator<Destination> CREATOR = new Parcelable.Creator<Destination>() {
        public Destination createFromParcel(Parcel source) {
            return new Destination(source);
        }

        public Destination[] newArray(int size) {
            return new Destination[size];
        }
    };
}
