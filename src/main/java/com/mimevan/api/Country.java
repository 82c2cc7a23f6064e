/*
 * A country value that can be passed between Android components in a Parcel; the copy built from a
 * Parcel holds the same code and name.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country: its ISO 3166 two-letter code and its name in the language it was listed in.
 */
public class Country extends Entity implements Parcelable {
    private String code;
    private String name;

    public Country(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Reads code, then name, in the order writeToParcel writes them. Reordering either side swaps
     * the two fields on the receiving side.
     */
    protected Country(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.name);
    }

    /**
     * Android finds this static field by name to rebuild Country objects; newArray only sizes the
     * array and leaves its slots null.
     */
    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
