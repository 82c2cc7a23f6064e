/*
 * Routes app logging to the Android log. Debug, info and warning output is gated behind
 * isLoggingEnabled, while errors are always written. The logErrorReport variants also send the
 * error to Crashlytics as a RuntimeException wrapping the message and cause. Every public method
 * takes a Class rather than a string, because tagFor derives the tag from it. isLoggingEnabled
 * checks the application config flag first and consults FeatureFlags only when that flag is off.
 * It catches and reports any exception, so a failed check yields false instead of propagating to
 * the caller.
 */
package com.mimevan.android.common.app;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.mimevan.android.common.location.FeatureFlags;

public final class AppLog {

    /**
     * Writes to the console only. Unlike logDebug or logInfo it is not gated by isLoggingEnabled,
     * though tagFor still consults it to choose between the full and the simple class name.
     */
    public static void logError(@NonNull Class<?> tag2print, @NonNull String msg) {
        writeError(tagFor(tag2print, false), msg, null, false);
    }

    /**
     * Provide log of error with message to console and submit report to crashlitics.
     */
    public static void logErrorReport(@NonNull Class<?> tag2print, @NonNull String msg) {
        writeError(tagFor(tag2print, false), msg, null, true);
    }

    /**
     * Provide log of error with message and thrown Exception to console.
     */
    public static void logError(@NonNull Class<?> tag2print, @NonNull String msg, @Nullable Throwable tr) {
        writeError(tagFor(tag2print, false), msg, tr, false);
    }

    /**
     * Provide log of error with message and thrown Exception to console and submit report to crashlitycs.
     */
    public static void logErrorReport(@NonNull Class<?> tag2print, @NonNull String msg, @Nullable Throwable tr) {
        writeError(tagFor(tag2print, false), msg, tr, true);
    }

    /**
     * Single sink for all error variants: the console line is always written. The report path
     * wraps msg and tr in a new RuntimeException, so Crashlytics gets a throwable even when tr is
     * null.
     */
    private static void writeError(@NonNull String tag2print, @NonNull String msg, @Nullable Throwable tr, boolean report) {
        Log.e(tag2print, msg, tr);
        if (report) {
            Crashlytics.logException(new RuntimeException(msg, tr));
        }
    }

    public static void logDebug(@NonNull Class<?> tag2print, @NonNull String msg) {
        logDebug(tag2print, msg, null);
    }

    public static void logDebug(@NonNull Class<?> tag2print, @NonNull String msg, @Nullable Throwable tr) {
        if (isLoggingEnabled()) {
            Log.d(tagFor(tag2print, true), msg, tr);
        }
    }

    /**
     * Unlike logError, this variant checks only the config flag, never FeatureFlags, and it
     * accepts a null message.
     */
    public static void logError2(@NonNull Class<?> tag, @Nullable String message) {
        logErrorIfEnabled(tagFor(tag, false), message);
    }

    /**
     * Nulls become empty strings before reaching Log.e, so neither argument is passed through as
     * null.
     */
    public static void logErrorIfEnabled(@Nullable String tag, @Nullable String message) {
        if (BaseApplication.getConfig().enabled) {
            Log.e(tag == null ? "" : tag, message == null ? "" : message);
        }
    }


    public static void logInfo(@NonNull Class<?> tag2print, @NonNull String msg) {
        logInfo(tag2print, msg, null);
    }

    public static void logWarn(@NonNull Class<?> tag2print, @NonNull String msg) {
        if (isLoggingEnabled()) {
            Log.w(tagFor(tag2print, true), msg);
        }
    }

    public static void logInfo(@NonNull Class<?> tag2print, @NonNull String msg, @Nullable Throwable tr) {
        if (isLoggingEnabled()) {
            Log.i(tagFor(tag2print, true), msg, tr);
        }
    }

    /**
     * @return true if it is possible to write logs to console
     */
    private static boolean isLoggingEnabled() {
        // Starts false so that an exception while reading the config or the flags leaves logging
        // disabled.
        boolean save2log = false;
        try {
            // Short-circuits: when the config flag is set, the API-initialized and dev-flag checks
            // are never made.
            save2log = BaseApplication.getConfig().enabled ||
                (
                    BaseApplication.getInstance().isApiInitialized() &&
                        FeatureFlags.getInstance().isDevEnabled()
                );
        } catch (Exception e) {
            Crashlytics.logException(new RuntimeException("isSaveToLog exception occurred", e));
        }
        return save2log;
    }

    // Full class name unless logging is disabled (and not forced) or the name is 64 chars or longer
    private static @NonNull String tagFor(@NonNull Class<?> cls, boolean preferFullName) {
        // Debug, info and warn pass preferFullName true, so their tag is the full name whenever it
        // is under 64 characters. Error paths pass false and fall back to the simple name when
        // logging is disabled. Example: class a.b.Foo gives "a.b.Foo" for logDebug, but "Foo" for
        // logError when isLoggingEnabled returns false.
        return (preferFullName || isLoggingEnabled()) &&
            cls.getName().length() < 64 ?
            cls.getName() :
            cls.getSimpleName();
    }
}
