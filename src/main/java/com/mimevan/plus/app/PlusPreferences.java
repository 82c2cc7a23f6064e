/*
 * UserPreferences subclass for this app: it stores under its own preferences name, registers
 * itself as the shared instance when built, and getInstance2 returns it with this type.
 */
package com.mimevan.plus.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.mimevan.android.common.app.UserPreferences;

/**
 * This app's preferences. Created once by PlusApplication, which makes it the process-wide
 * UserPreferences instance.
 */
public class PlusPreferences extends UserPreferences {

    public PlusPreferences(@NonNull Context context) {
        super(context);
        // Overwrites the inherited static instance; building a second one would replace the first
        // for every caller.
        instance = this;
    }

    public static PlusPreferences getInstance2() {
        return (PlusPreferences) instance;
    }

    @NonNull
    @Override
    protected String getPreferencesName() {
        // The file name under which the base class stores these values.
        return "mimevan_plus";
    }

    /**
     * The app-wide preferences, shared by every user of the device.
     */
    @NonNull
    public SharedPreferences getPreferences() {
        return getBasePreferences();
    }
}
