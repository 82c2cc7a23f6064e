/*
 * Stands in for the native side of JNILocation (the device position the app reports) under
 * Robolectric. Tests read it in EngineCore.get().location.
 */
package com.mimevan.stubs.engine;

import com.mimevan.api.phone.engine.jni.JNILocation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = JNILocation.class, isInAndroidSdk = false)
public class ShadowJNILocation {

    @Implementation
    protected void saveLocation(float lat, float lng) {
        EngineCore.get().saveLocation(lat, lng);
    }
}
