/*
 * Static entry point for the location interface, served natively by JNILocation; the private
 * constructor leaves getInterface as its only way in.
 */
package com.mimevan.api.phone;

import com.mimevan.api.ILocation;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNILocation;

public final class Location {

    private Location() { }

    /**
     * Builds a new JNILocation on each call. It keeps no state in Java: all of it lives in the engine
     * that phone fronts, so every object handed out sees the same service.
     */
    public static ILocation getInterface(IPhone phone) {
        return new JNILocation();
    }
}
