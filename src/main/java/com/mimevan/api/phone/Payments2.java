/*
 * Static entry point for the IPayments2 interface, served natively by JNIPayments2; the private
 * constructor leaves getInterface as its only way in.
 */
package com.mimevan.api.phone;

import com.mimevan.api.IPayments2;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNIPayments2;

public final class Payments2 {

    private Payments2() { }

    /**
     * Builds a new JNIPayments2 on each call. It keeps no state in Java: all of it lives in the engine
     * that phone fronts, so every object handed out sees the same service.
     */
    public static IPayments2 getInterface(IPhone phone) {
        return new JNIPayments2();
    }
}
