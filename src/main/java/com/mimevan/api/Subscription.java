/*
 * A plan's name, carried through a Parcel as the class's single field.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plan the user is subscribed to, as listed in BalanceInfo.
 */
public class Subscription extends Entity implements Parcelable {
    private String name;

    public Subscription(String name) {
        this.name = name;
    }

    /**
     * Reads the one string that writeToParcel writes. Any new field must be written and read at
     * the same position on both sides.
     */
    protected Subscription(Parcel in) {
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
    }

    public static final Parcelable.Creator<Subscription> CREATOR = new Parcelable.Creator<Subscription>() {
        public Subscription createFromParcel(Parcel source) {
            return new Subscription(source);
        }

        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };
}
