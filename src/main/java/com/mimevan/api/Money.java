/*
 * An amount that can change, sent in a Parcel with its Currency nested inside. setValue changes
 * the amount, while the currency is fixed at construction.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An amount in one currency.
 */
public class Money extends Entity implements Parcelable {
    private float value;
    private Currency currency;

    /**
     * Zero in an empty currency, so no field starts null.
     */
    public Money() {
        this(0.0f, new Currency());
    }

    /**
     * Neither argument is checked. value is a float, so an amount such as 0.1 is stored inexactly.
     */
    public Money(float value, Currency currency) {
        this.value = value;
        this.currency = currency;
    }

    /**
     * Reads value, then currency, in writeToParcel's order. Passing Currency's class loader lets
     * readParcelable find Currency.CREATOR.
     */
    protected Money(Parcel in) {
        value = in.readFloat();
        currency = in.readParcelable(Currency.class.getClassLoader());
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public Currency getCurrency() {
        return currency;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.value);
        dest.writeParcelable(this.currency, flags);
    }

    public static final Parcelable.Creator<Money> CREATOR = new Parcelable.Creator<Money>() {
        public Money createFromParcel(Parcel source) {
            return new Money(source);
        }

        public Money[] newArray(int size) {
            return new Money[size];
        }
    };
}
