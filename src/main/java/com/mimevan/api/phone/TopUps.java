/*
 * Static entry point for the top-ups interface, served natively by JNITopUps; the private
 * constructor leaves getInterface as its only way in.
 */
package com.mimevan.api.phone;

import com.mimevan.api.ITopUps;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNITopUps;

public final class TopUps {

    private TopUps() { }

    /**
     * Builds a new JNITopUps on each call. It keeps no state in Java: all of it lives in the engine
     * that phone fronts, so every object handed out sees the same service.
     */
    public static ITopUps getInterface(IPhone phone) {
        return new JNITopUps();
    }
}
