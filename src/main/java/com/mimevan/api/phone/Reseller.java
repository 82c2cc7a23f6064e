/*
 * Static entry point for the reseller interface, served natively by JNIReseller; the private
 * constructor leaves getInterface as its only way in.
 */
package com.mimevan.api.phone;

import com.mimevan.api.IReseller;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNIReseller;

public final class Reseller {

    private Reseller() { }

    /**
     * Builds a new JNIReseller on each call. It keeps no state in Java: all of it lives in the engine
     * that phone fronts, so every object handed out sees the same service.
     */
    public static IReseller getInterface(IPhone phone) {
        return new JNIReseller();
    }
}
