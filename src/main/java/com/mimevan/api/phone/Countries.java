/*
 * Static entry point for the countries interface, served natively by JNICountries; the private
 * constructor leaves getInterface as its only way in.
 */
package com.mimevan.api.phone;

import com.mimevan.api.ICountries;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNICountries;

public final class Countries {

    private Countries() { }

    /**
     * Builds a new JNICountries on each call. It keeps no state in Java: all of it lives in the engine
     * that phone fronts, so every object handed out sees the same service.
     */
    public static ICountries getInterface(IPhone phone) {
        return new JNICountries();
    }
}
