/*
 * Static entry point for the history interface, served natively by JNIHistory; the private
 * constructor leaves getInterface as its only way in.
 */
package com.mimevan.api.phone;

import com.mimevan.api.IHistory;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNIHistory;

public final class History {

    private History() { }

    /**
     * Builds a new JNIHistory on each call. It keeps no state in Java: all of it lives in the engine
     * that phone fronts, so every object handed out sees the same service.
     */
    public static IHistory getInterface(IPhone phone) {
        return new JNIHistory();
    }
}
