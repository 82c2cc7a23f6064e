/*
 * Static entry point for the login helper interface, served natively by JNILoginHelper; the
 * private constructor leaves getInterface as its only way in.
 */
package com.mimevan.api.phone;

import com.mimevan.api.ILoginHelper;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNILoginHelper;

public final class LoginHelper {

    private LoginHelper() { }

    /**
     * Builds a new JNILoginHelper on each call. It keeps no state in Java: all of it lives in the engine
     * that phone fronts, so every object handed out sees the same service.
     */
    public static ILoginHelper getInterface(IPhone phone) {
        return new JNILoginHelper();
    }
}
