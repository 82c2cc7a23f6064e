/*
 * Static entry point for the favourites interface, served natively by JNIFavorites; the private
 * constructor leaves getInterface as its only way in.
 */
package com.mimevan.api.phone;

import com.mimevan.api.IFavorites;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNIFavorites;

public final class Favorites {

    private Favorites() { }

    /**
     * Builds a new JNIFavorites on each call. It keeps no state in Java: all of it lives in the engine
     * that phone fronts, so every object handed out sees the same service.
     */
    public static IFavorites getInterface(IPhone phone) {
        return new JNIFavorites();
    }
}
