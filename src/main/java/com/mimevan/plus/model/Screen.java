/*
 * fragmentClassName returns the name from Class.getName, so renaming or moving a fragment class
 * changes the string without touching this switch.
 */
package com.mimevan.plus.model;

import android.support.annotation.NonNull;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.fragments.payment.CardsFragment;
import com.mimevan.android.common.fragments.settings.ProfileFragment;
import com.mimevan.plus.screens.AboutFragment;
import com.mimevan.plus.screens.main.SettingsFragment;

/**
 * Screens, each mapped to the fragment class that shows it.
 */
public enum Screen {

    PROFILE, // com.mimevan.android.common.fragments.settings.ProfileFragment
    SETTINGS, // com.mimevan.plus.screens.main.SettingsFragment
    PAYMENT_METHODS, // com.mimevan.android.common.fragments.payment.CardsFragment
    ABOUT_US; // com.mimevan.plus.screens.AboutFragment

    private final static Class<?> logClass = Screen.class;

    @NonNull
    public String fragmentClassName() {
        switch (this) {
            case PROFILE:
                return ProfileFragment.class.getName();
            case SETTINGS:
                return SettingsFragment.class.getName();
            case PAYMENT_METHODS:
                return CardsFragment.class.getName();
            case ABOUT_US:
                return AboutFragment.class.getName();
            // Unreachable while every constant has a case. A constant added without one is logged
            // as an error report and falls back to the profile fragment rather than returning
            // null.
            default:
                AppLog.logErrorReport(logClass, "Returning first fragment name for value = " + this);
                return ProfileFragment.class.getName();
        }
    }
}
