/*
 * Static entry point for the phone number interface, served natively by JNIPhoneNumber; the
 * private constructor leaves getInterface as its only way in.
 */
package com.mimevan.api.phone;

import com.mimevan.api.IPhoneNumber;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNIPhoneNumber;

public final class PhoneNumber {

    private PhoneNumber() { }

    /**
     * Builds a new JNIPhoneNumber on each call. It keeps no state in Java: all of it lives in the engine
     * that phone fronts, so every object handed out sees the same service.
     */
    public static IPhoneNumber getInterface(IPhone phone) {
        return new JNIPhoneNumber();
    }
}
