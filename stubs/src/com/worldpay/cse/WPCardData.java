/*
 * Stand-in for the card data holder of the Worldpay client-side encryption SDK
 * (com.worldpay:cse-android-sdk), which is not served here. See com.worldpay.cse.d.
 */
package com.worldpay.cse;

public class WPCardData {

    String cardHolderName;
    String cardNumber;
    String cvc;
    String expiryMonth;
    String expiryYear;

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCvc(String cvc) {
        this.cvc = cvc;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    /**
     * @param expiryYear four digits
     */
    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }
}
