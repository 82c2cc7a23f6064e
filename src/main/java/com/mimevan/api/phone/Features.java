/*
 * Static entry point for the feature flags interface, served natively by JNIFeatures; the private
 * constructor leaves getInterface as its only way in.
 */
package com.mimevan.api.phone;

import com.mimevan.api.IFeatures;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNIFeatures;

public final class Features {

    private Features() { }

    /**
     * Builds a new JNIFeatures on each call. It keeps no state in Java: all of it lives in the engine
     * that phone fronts, so every object handed out sees the same service.
     */
    public static IFeatures getInterface(IPhone phone) {
        return new JNIFeatures();
    }
}
