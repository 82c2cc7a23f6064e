/*
 * Holds a dialled number with the resource id of its type label and an optional formatted form,
 * written to and read back from a Parcel field by field.
 */
package com.mimevan.plus.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.StringRes;

/**
 * One number of an address-book contact with the string resource of its type label ("Mobile",
 * "Home" ...); parcelable so it can travel inside a ContactInfo.
 */
public class PhoneNumber2 implements Parcelable {

    private String number;
    @StringRes
    private int typeLabel;
    /**
     * Null until setFormatted is called; the public constructor leaves it unset, and it is
     * parcelled as it stands.
     */
    private String formatted;

    public PhoneNumber2(String number, @StringRes int typeLabel) {
        this.number = number;
        this.typeLabel = typeLabel;
    }

    /**
     * Reads in exactly the order writeToParcel writes: number, typeLabel, formatted.
     */
    protected PhoneNumber2(Parcel in) {
        number = in.readString();
        typeLabel = in.readInt();
        formatted = in.readString();
    }

    public String getNumber() {
        return number;
    }

    @StringRes
    public int getTypeLabel() {
        return typeLabel;
    }

    public void setFormatted(String formatted) {
        this.formatted = formatted;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means writing it here and reading it in the Parcel constructor at the
        // same position, or every later field is read wrong.
        dest.writeString(number);
        dest.writeInt(typeLabel);
        dest.writeString(formatted);
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild instances and arrays when
     * unparcelling.
     */
    public static final Creator<PhoneNumber2> CREATOR = new Creator<PhoneNumber2>() {
        @Override
        public PhoneNumber2 createFromParcel(Parcel in) {
            return new PhoneNumber2(in);
        }

        @Override
        public PhoneNumber2[] newArray(int size) {
            return new PhoneNumber2[size];
        }
    };
}
