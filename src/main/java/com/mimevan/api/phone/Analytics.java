/*
 * Static entry point for the analytics interface, served natively by JNIAnalytics; the private
 * constructor leaves getInterface as its only way in.
 */
package com.mimevan.api.phone;

import com.mimevan.api.IAnalytics;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNIAnalytics;

public final class Analytics {

    private Analytics() { }

    /**
     * Builds a new JNIAnalytics on each call. It keeps no state in Java: all of it lives in the engine
     * that phone fronts, so every object handed out sees the same service.
     */
    public static IAnalytics getInterface(IPhone phone) {
        return new JNIAnalytics();
    }
}
