/*
 * Stands in for the native side of JNICountries under Robolectric: the names of the seed's
 * countries by their two-letter code.
 */
package com.mimevan.stubs.engine;

import com.mimevan.api.phone.engine.jni.JNICountries;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Locale;

@Implements(value = JNICountries.class, isInAndroidSdk = false)
public class ShadowJNICountries {

    /** The country's name, or the code in capitals when the engine doesn't know it. */
    @Implementation
    protected String countryName(String iso2, String language) {
        EngineCore.Country c = EngineCore.get().countryByIso(iso2);
        return c != null ? c.name : iso2 == null ? "" : iso2.toUpperCase(Locale.ROOT);
    }
}
