/*
 * Static entry point for the credit card interface, served natively by JNICreditCards; the private
 * constructor leaves getInterface as its only way in.
 */
package com.mimevan.api.phone;

import com.mimevan.api.ICreditCards;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNICreditCards;

public final class CreditCards {

    private CreditCards() { }

    /**
     * Builds a new JNICreditCards on each call. It keeps no state in Java: all of it lives in the engine
     * that phone fronts, so every object handed out sees the same service.
     */
    public static ICreditCards getInterface(IPhone phone) {
        return new JNICreditCards();
    }
}
