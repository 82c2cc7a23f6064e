/*
 * Stand-in for the card error helper of the Worldpay client-side encryption SDK
 * (com.worldpay:cse-android-sdk), which is not served here, under the name the app calls
 * (com.worldpay.cse.a_2). It turns a WPCSEInvalidCardData into one message per invalid field
 * (in English: this stand-in has no resources of its own).
 */
package com.worldpay.cse;

import android.content.Context;

import com.worldpay.cse.exception.WPCSEInvalidCardData;

import java.util.Set;

public class a_2 {

    /** Card number error, or null. */
    public String b;
    /** Card holder name error, or null. */
    public String a_4;
    /** Expiry month error, or null. */
    public String c;
    /** Expiry year error, or null. */
    public String d;
    /** Security code error, or null. */
    public String e;

    /**
     * @param context not needed by this stand-in
     */
    public a_2(Context context) {
    }

    /**
     * Sets the message of every field the exception names as invalid.
     *
     * @return this
     */
    public a_2 a(WPCSEInvalidCardData error) {
        Set<String> fields = error.getInvalidFields();
        b = fields.contains(WPCSEInvalidCardData.CARD_NUMBER) ? "Invalid card number" : null;
        a_4 = fields.contains(WPCSEInvalidCardData.CARD_HOLDER_NAME) ? "Enter the card holder's name" : null;
        c = fields.contains(WPCSEInvalidCardData.EXPIRY_MONTH) ? "Invalid expiry month" : null;
        d = fields.contains(WPCSEInvalidCardData.EXPIRY_YEAR) ? "Invalid expiry year" : null;
        e = fields.contains(WPCSEInvalidCardData.CVC) ? "Invalid security code" : null;
        return this;
    }

    /**
     * @return true when no field has an error
     */
    public boolean a() {
        return b == null && a_4 == null && c == null && d == null && e == null;
    }
}
