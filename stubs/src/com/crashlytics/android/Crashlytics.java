/*
 * Stand-in for the Crashlytics crash reporting SDK (com.crashlytics.sdk.android:crashlytics), which
 * is not served here. There is no crash report server: a reported exception is written to the log.
 */
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    /**
     * Reports a caught (non-fatal) exception: writes it, with its stack trace, to the log.
     */
    public static void logException(Throwable throwable) {
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
