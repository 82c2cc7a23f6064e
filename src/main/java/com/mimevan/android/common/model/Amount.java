/*
 * Money subclass that can be built from a possibly null Money, passed through a Parcel via
 * CREATOR, and subtracted within one currency.
 */
package com.mimevan.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimevan.api.Currency;
import com.mimevan.api.Money;

public class Amount extends Money {

    public static final Parcelable.Creator<Amount> CREATOR = new Parcelable.Creator<Amount>() {

        @Override
        public Amount createFromParcel(Parcel source) {
            return new Amount(source);
        }

        @Override
        public Amount[] newArray(int size) {
            return new Amount[size];
        }
    };

    /**
     * A null source gives value 0, and a null source or a null currency gives a fresh Currency, so
     * the new Amount always holds a non-null currency object.
     */
    public Amount(Money other) {
        super((other == null ? 0 : other.getValue()),
                (other == null || other.getCurrency() == null) ? new Currency() : other.getCurrency());
    }

    public Amount(float value, Currency currency) {
        super(value, currency);
    }

    public Amount(Parcel in) {
        super(in);
    }

    /**
     * Works on a copy and leaves this unchanged, so 10 minus 3 gives a new Amount of 7. A null
     * argument returns this same instance. Currency codes are compared as strings, and a mismatch
     * throws UnsupportedOperationException.
     */
    public Amount subtract(Money money) {
        if (money != null) {
            Amount res = new Amount(this);

            if(!res.getCurrency().getCode().equals(money.getCurrency().getCode())) {
                throw new UnsupportedOperationException("Cant summ different currency now");
            }

            res.setValue(res.getValue() - money.getValue());
            return res;
        } else {
            return this;
        }
    }

    @Override
    public String toString() {
        // %f prints six decimals, for example 5.000000, followed by the currency's toString.
        return String.format("%f %s",getValue(), getCurrency());
    }
}
