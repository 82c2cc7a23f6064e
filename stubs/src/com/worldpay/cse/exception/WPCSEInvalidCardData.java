/*
 * Stand-in for the invalid-card-data error of the Worldpay client-side encryption SDK
 * (com.worldpay:cse-android-sdk), which is not served here. See com.worldpay.cse.d.
 */
package com.worldpay.cse.exception;

import java.util.Collections;
import java.util.Set;

/**
 * Thrown instead of encrypting when card data is invalid; names every field that is.
 */
public class WPCSEInvalidCardData extends RuntimeException {

    public static final String CARD_NUMBER = "cardNumber";
    public static final String CARD_HOLDER_NAME = "cardHolderName";
    public static final String CVC = "cvc";
    public static final String EXPIRY_MONTH = "expiryMonth";
    public static final String EXPIRY_YEAR = "expiryYear";

    private final Set<String> invalidFields;

    public WPCSEInvalidCardData(Set<String> invalidFields) {
        super("Invalid card data: " + invalidFields);
        this.invalidFields = Collections.unmodifiableSet(invalidFields);
    }

    /**
     * @return the names (the constants above) of the invalid fields
     */
    public Set<String> getInvalidFields() {
        return invalidFields;
    }
}
