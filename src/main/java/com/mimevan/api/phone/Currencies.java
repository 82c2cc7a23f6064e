/*
 * Static entry point for the currencies interface, served natively by JNICurrencies; the private
 * constructor leaves getInterface as its only way in.
 */
package com.mimevan.api.phone;

import com.mimevan.api.ICurrencies;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNICurrencies;

public final class Currencies {

    private Currencies() { }

    /**
     * Builds a new JNICurrencies on each call. It keeps no state in Java: all of it lives in the engine
     * that phone fronts, so every object handed out sees the same service.
     */
    public static ICurrencies getInterface(IPhone phone) {
        return new JNICurrencies();
    }
}
