/*
 * Base for the promo tests: it makes one standard paid recharge from the main screen and replaces
 * the RateUs singleton before each test, so counts never carry over between tests.
 */
package com.mimevan.plus.promo;

import android.app.Activity;

import com.mimevan.plus.drawer.Screens;
import com.mimevan.plus.rating.RateUs;

import org.junit.Before;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/** Paid recharges from the main screen, as a user makes them, and what the dialogs show. */
public abstract class Recharges extends Screens {

    /**
     * RateUs is one instance per process holding the preferences of the app that made it; each test
     * runs a new app, so it gets a new one.
     */
    @Before
    public void newRateUs() throws Exception {
        // Reflection reaches the private constructor and the static INSTANCE field, so the
        // process-wide object is swapped for a fresh one holding the current app's preferences.
        Constructor<RateUs> make = RateUs.class.getDeclaredConstructor();
        make.setAccessible(true);
        Field instance = RateUs.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, make.newInstance());
    }

    /** Recharges +91 98765 43210 with ₹300 by the saved card (any dialog closed first); returns the summary once successful. */
    static Activity recharge(Activity main) {
        // An open dialog, such as the one after sign-in or a rate prompt, is dismissed and the
        // looper idled, so the recharge taps reach the main screen.
        if (dialog() != null) {
            dialog().dismiss();
            idle();
        }
        return rechargeWithSavedCard(main, "+919876543210", "₹300");
    }
}
