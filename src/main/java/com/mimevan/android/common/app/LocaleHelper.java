/*
 * Keeps the app's resource locale within the config's supported languages, falling back to
 * English, and formats text for the resulting direction. forceSupportedConfiguration2 rewrites the
 * locale when needed and rebuilds the BidiFormatter that wrapUnicode uses. The getters report the
 * app locale, the device locale from system resources, and language codes mapped from their legacy
 * forms.
 */
package com.mimevan.android.common.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.text.BidiFormatter;
import android.support.v4.text.TextUtilsCompat;
import android.text.TextUtils;
import android.view.View;

import java.util.List;
import java.util.Locale;

public class LocaleHelper {
    private static final Class<?> TAG = LocaleHelper.class;

    private final List<String> supportedLanguages;
    /**
     * Rebuilt on each forceSupportedConfiguration2 call, so its direction follows the current app
     * locale.
     */
    private BidiFormatter bidiFormatter;
    private final Locale defaultLocale = Locale.ENGLISH;
    private final Context context;

    public LocaleHelper(@NonNull Context context) {
        this.context = context;
        bidiFormatter = BidiFormatter.getInstance(isRtl());
        // Needs BaseApplication's config to exist already, so it must be built after createConfig.
        supportedLanguages = BaseApplication.getConfig().supportedLanguages;
    }

    void forceSupportedConfiguration2() {
        Resources resources = context.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null && configuration.locale != null) {
                // Example: with supported languages ["en", "de"] and a French locale, the app
                // configuration is switched to English and its layout direction updated; a German
                // locale is left as it is.
                if (!isSupportedLanguage(configuration.locale.getLanguage())) {
                    configuration.locale = defaultLocale;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        configuration.setLayoutDirection(configuration.locale);
                    }
                    resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                }
                bidiFormatter = BidiFormatter.getInstance(isRtl());
            }
            else {
                AppLog.logErrorReport(TAG, "forceSupportedConfiguration(): wrong configuration = " + configuration);
            }
        }
        else {
            AppLog.logErrorReport(TAG, "forceSupportedConfiguration(): Resources is null");
        }
    }

    private boolean isSupportedLanguage(@NonNull String language) {
        // The language is lowercased before the lookup, so "DE" matches an entry "de".
        return language != null && supportedLanguages.contains(language.toLowerCase());
    }

    @NonNull
    public Locale getAppLocale() {
        Locale locale;
        if (context.getResources() != null && context.getResources().getConfiguration() != null) {
            locale = context.getResources().getConfiguration().locale;
        }
        else {
            AppLog.logErrorReport(TAG, "Failed to retrieve current app locale, resources = "+context.getResources());
            locale = defaultLocale;
        }
        return locale;
    }

    public String getAppLanguage() {
        return getAppLocale().getLanguage();
    }

    @NonNull
    public Locale getDeviceLocale() {
        // Reads the system resources, which forceSupportedConfiguration2 does not change, so this
        // still reports the device's own language after the app falls back to English.
        Locale deviceLocale = Resources.getSystem().getConfiguration().locale;
        if (deviceLocale == null || TextUtils.isEmpty(deviceLocale.getLanguage())) {
            AppLog.logErrorReport(TAG, "Failed to retrieve device locale, deviceLocale = "+deviceLocale);
            deviceLocale = defaultLocale;
        }
        return deviceLocale;
    }

    @NonNull
    public Locale getEnglishLocale() {
        return Locale.ENGLISH;
    }

    public boolean isRtl() {
        // Below API 17 this is always false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && TextUtilsCompat.getLayoutDirectionFromLocale(getAppLocale()) == View.LAYOUT_DIRECTION_RTL;
    }

    @NonNull
    public String wrapUnicode(@Nullable String message) {
        String wrapped;
        if (TextUtils.isEmpty(message)) {
            wrapped = "";
        }
        else {
            // Empty or null input gives ""; other text is wrapped for the direction the formatter
            // was built with.
            wrapped = bidiFormatter.unicodeWrap(message);
        }
        return wrapped;
    }

    @NonNull
    public String normalizeLanguage(@NonNull String language) {
        // Maps the legacy ISO 639 codes that Locale can report to their current forms: "in" to
        // "id", "iw" to "he" and "ji" to "yi"; other codes pass through unchanged.
        switch (language) {
            case "in": {
                return "id";
            }
            case "iw": {
                return "he";
            }
            case "ji": {
                return "yi";
            }
            default: {
                return language;
            }
        }
    }
}
