/*
 * Static entry point for the support interface, served natively by JNISupport; the private
 * constructor leaves getInterface as its only way in.
 */
package com.mimevan.api.phone;

import com.mimevan.api.ISupport;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNISupport;

public final class Support {

    private Support() { }

    /**
     * Builds a new JNISupport on each call. It keeps no state in Java: all of it lives in the engine
     * that phone fronts, so every object handed out sees the same service.
     */
    public static ISupport getInterface(IPhone phone) {
        return new JNISupport();
    }
}
