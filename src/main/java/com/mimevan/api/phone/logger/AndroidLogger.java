/*
 * Turns engine log calls into single Android log lines made of the level name, the key and the
 * file resource id in brackets, at a priority matched to the level.
 */
package com.mimevan.api.phone.logger;

import android.util.Log;

/**
 * Writes the engine's log lines to the Android log under the tag "MimevanApi".
 */
public class AndroidLogger extends AbstractLogger {

    private static final String TAG = "MimevanApi";

    @Override
    public void doWrite(int level, String key, int fileResourceId) {
        Log.println(toPriority(level), TAG, levelToString(level) + " " + key + " [" + fileResourceId + "]");
    }

    /**
     * Unknown levels fall through to VERBOSE, so no level value throws. FATAL_ERROR maps to
     * ASSERT, Android's highest priority.
     */
    private static int toPriority(int level) {
        switch (level) {
            case FATAL_ERROR: return Log.ASSERT;
            case ERROR: return Log.ERROR;
            case WARNING: return Log.WARN;
            case INFO: return Log.INFO;
            case DEBUG: return Log.DEBUG;
            default: return Log.VERBOSE;
        }
    }
}
