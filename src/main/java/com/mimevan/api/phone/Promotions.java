/*
 * Static entry point for the promotions interface, served natively by JNIPromotions; the private
 * constructor leaves getInterface as its only way in.
 */
package com.mimevan.api.phone;

import com.mimevan.api.IPromotions;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNIPromotions;

public final class Promotions {

    private Promotions() { }

    /**
     * Builds a new JNIPromotions on each call. It keeps no state in Java: all of it lives in the engine
     * that phone fronts, so every object handed out sees the same service.
     */
    public static IPromotions getInterface(IPhone phone) {
        return new JNIPromotions();
    }
}
