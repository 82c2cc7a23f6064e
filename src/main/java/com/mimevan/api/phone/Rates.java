/*
 * Static entry point for the rates interface, served natively by JNIRates; the private constructor
 * leaves getInterface as its only way in.
 */
package com.mimevan.api.phone;

import com.mimevan.api.IRates;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNIRates;

public final class Rates {

    private Rates() { }

    /**
     * Builds a new JNIRates on each call. It keeps no state in Java: all of it lives in the engine
     * that phone fronts, so every object handed out sees the same service.
     */
    public static IRates getInterface(IPhone phone) {
        return new JNIRates();
    }
}
