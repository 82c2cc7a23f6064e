/*
 * Stand-in, under the name the app calls (com.adyen.clientencryption.b), for the encrypter of the
 * Adyen client-side encryption SDK. The SDK is served as com.adyen.cse:adyen-cse 1.0.5 in another
 * package: this class hands the work on to adyen.com.adyencse.encrypter.ClientSideEncrypter, so
 * the data is encrypted for real.
 */
package com.adyen.clientencryption;

import adyen.com.adyencse.encrypter.ClientSideEncrypter;

public class b {

    private final ClientSideEncrypter encrypter;

    /**
     * @param publicKey the gateway's RSA public key as "exponent|modulus" in hexadecimal
     */
    public b(String publicKey) throws EncrypterException {
        try {
            encrypter = new ClientSideEncrypter(publicKey);
        } catch (adyen.com.adyencse.encrypter.exception.EncrypterException e) {
            throw new EncrypterException(e.getMessage(), e);
        }
    }

    /**
     * Encrypts the text (the card data) with the public key.
     */
    public String a(String plainText) throws EncrypterException {
        try {
            return encrypter.encrypt(plainText);
        } catch (adyen.com.adyencse.encrypter.exception.EncrypterException e) {
            throw new EncrypterException(e.getMessage(), e);
        }
    }
}
