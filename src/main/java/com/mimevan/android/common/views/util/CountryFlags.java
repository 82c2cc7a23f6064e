/*
 * Maps a country code to an asset URI for the image loader, checking the name against the files
 * listed in the flags asset folder. That list is read on first use and then kept for the life of
 * the process, so later lookups don't touch storage. The Country overload and the two aliases all
 * go through getFlagUri(String).
 */
package com.mimevan.android.common.views.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.api.Country;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Country flags as image loader URIs of the images in assets/flags, named by the lower-case
 * country code: "US" gives "assets://flags/us.png". A country without a flag image, or no
 * country, gives the plain default flag "assets://flags/unknown.png".
 */
public final class CountryFlags {

    private static final Class<?> logClass = CountryFlags.class;
    private static final String FLAGS_DIR = "flags";
    private static final String DEFAULT_FLAG = "unknown";

    /**
     * The image names under assets/flags, read once.
     */
    private static Set<String> flagImages;

    private CountryFlags() {
    }

    @NonNull
    public static String getFlagUri(@Nullable String countryCode) {
        // Locale.ROOT keeps lower-casing the same in every default locale, so "IT" always gives
        // "it", even under a Turkish locale.
        String name = countryCode == null ? DEFAULT_FLAG : countryCode.toLowerCase(Locale.ROOT);
        // The check is by exact file name, so a code with no shipped image falls back to
        // unknown.png and never yields a URI to a missing asset.
        if (!flagImages().contains(name + ".png")) {
            name = DEFAULT_FLAG;
        }
        return "assets://" + FLAGS_DIR + "/" + name + ".png";
    }

    @NonNull
    public static String getFlagUri(@Nullable Country country) {
        // A null Country takes the same path as a null code and gives the default flag.
        return getFlagUri(country != null ? country.getCode() : null);
    }

    /** Same as getFlagUri(String). */
    @NonNull
    public static String getUrl(@Nullable String countryCode) {
        return getFlagUri(countryCode);
    }

    /** Same as getFlagUri(String). */
    @NonNull
    public static String getFlagUrl(@Nullable String countryCode) {
        return getFlagUri(countryCode);
    }

    /**
     * synchronized, so two first calls on different threads don't both fill the set. If listing
     * fails, the error is logged and the empty set is kept for good, so every lookup after that
     * gives the default flag.
     */
    private static synchronized Set<String> flagImages() {
        if (flagImages == null) {
            flagImages = new HashSet<>();
            try {
                Collections.addAll(flagImages, BaseApplication.getContext().getAssets().list(FLAGS_DIR));
            } catch (IOException e) {
                AppLog.logError(logClass, e.getMessage(), e);
            }
        }
        return flagImages;
    }
}
