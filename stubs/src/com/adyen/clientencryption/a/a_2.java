/*
 * Stand-in, under the name the app calls (com.adyen.clientencryption.a.a_2), for the card builder
 * of the Adyen client-side encryption SDK. The SDK is served as com.adyen.cse:adyen-cse 1.0.5 in
 * another package: this class fills in adyen.com.adyencse.pojo.Card.Builder, whose card gives the
 * card data to encrypt from toString().
 */
package com.adyen.clientencryption.a;

import adyen.com.adyencse.pojo.Card;

import java.util.Date;

public class a_2 {

    private final Card.Builder builder = new Card.Builder();

    /**
     * @param generationTime when the card data was taken
     */
    public a_2(Date generationTime) {
        builder.setGenerationTime(generationTime);
    }

    /** Card number. */
    public a_2 a(String number) {
        builder.setNumber(number);
        return this;
    }

    /** Card holder's name. */
    public a_2 b(String holderName) {
        builder.setHolderName(holderName);
        return this;
    }

    /** Security code. */
    public a_2 c(String cvc) {
        builder.setCvc(cvc);
        return this;
    }

    /** Expiry month. */
    public a_2 d(String expiryMonth) {
        builder.setExpiryMonth(expiryMonth);
        return this;
    }

    /** Expiry year, four digits. */
    public a_2 e(String expiryYear) {
        builder.setExpiryYear(expiryYear);
        return this;
    }

    /**
     * Builds the card; the library refuses invalid card data (IllegalStateException).
     */
    public Card a() {
        return builder.build();
    }
}
