/*
 * Stands in for the native side of JNIFeatures under Robolectric: only the buy-credits page URL,
 * which points at this machine (seed "urls.buyCredits").
 */
package com.mimevan.stubs.engine;

import com.mimevan.api.phone.engine.jni.JNIFeatures;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = JNIFeatures.class, isInAndroidSdk = false)
public class ShadowJNIFeatures {

    @Implementation
    protected String getBuyCreditsUrl(String source) {
        return EngineCore.get().buyCreditsUrl(source);
    }
}
