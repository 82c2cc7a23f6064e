/*
 * Static entry point for the store interface, served natively by JNIStore; the private constructor
 * leaves getInterface as its only way in.
 */
package com.mimevan.api.phone;

import com.mimevan.api.IStore;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNIStore;

public final class Store {

    private Store() { }

    /**
     * Builds a new JNIStore on each call. It keeps no state in Java: all of it lives in the engine
     * that phone fronts, so every object handed out sees the same service.
     */
    public static IStore getInterface(IPhone phone) {
        return new JNIStore();
    }
}
