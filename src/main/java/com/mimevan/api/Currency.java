/*
 * A currency value that can be sent in a Parcel, either on its own or nested inside Money's parcel
 * data.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A currency as the engine lists it: its ISO 4217 code and the symbol shown beside amounts.
 */
public class Currency extends Entity implements Parcelable {
    private String code;
    private String symbol;

    /**
     * Money's no-argument constructor uses this one, so an empty Money still has a non-null
     * currency, with an empty code and symbol.
     */
    public Currency() {
        this("", "");
    }

    public Currency(String code, String symbol) {
        this.code = code;
        this.symbol = symbol;
    }

    /**
     * Field order must match writeToParcel: code first, then symbol.
     */
    protected Currency(Parcel in) {
        code = in.readString();
        symbol = in.readString();
    }

    public String getCode() {
        return code;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * Returns only the code, so a Currency placed in a string concatenation or a default list
     * adapter shows its code and not its symbol.
     */
    @Override
    public String toString() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.symbol);
    }

    public static final Parcelable.Creator<Currency> CREATOR = new Parcelable.Creator<Currency>() {
        public Currency createFromParcel(Parcel source) {
            return new Currency(source);
        }

        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };
}
