/*
 * Stand-in, under the name the app imports, for the exception of the Adyen client-side encryption
 * SDK. The SDK is served as com.adyen.cse:adyen-cse 1.0.5 but in another package
 * (adyen.com.adyencse); this class carries on the failures of that library.
 */
package com.adyen.clientencryption;

public class EncrypterException extends Exception {

    public EncrypterException(String message, Throwable cause) {
        super(message, cause);
    }
}
