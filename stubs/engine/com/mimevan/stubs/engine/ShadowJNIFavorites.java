/*
 * Stands in for the native side of JNIFavorites under Robolectric: only shortName, the label of
 * a number (its operator and country, found by its dialling prefix).
 */
package com.mimevan.stubs.engine;

import com.mimevan.api.phone.engine.jni.JNIFavorites;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = JNIFavorites.class, isInAndroidSdk = false)
public class ShadowJNIFavorites {

    @Implementation
    protected String shortName(String phoneNumber, String languageCode) {
        return EngineCore.get().shortName(phoneNumber);
    }
}
