/*
 * Static entry point for the profile interface, served natively by JNIProfile; the private
 * constructor leaves getInterface as its only way in.
 */
package com.mimevan.api.phone;

import com.mimevan.api.IProfile;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNIProfile;

public final class Profile {

    private Profile() { }

    /**
     * Builds a new JNIProfile on each call. It keeps no state in Java: all of it lives in the engine
     * that phone fronts, so every object handed out sees the same service.
     */
    public static IProfile getInterface(IPhone phone) {
        return new JNIProfile();
    }
}
