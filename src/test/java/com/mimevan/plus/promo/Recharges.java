package com.mimevan.plus.promo;

import android.app.Activity;
import android.app.Dialog;

import com.mimevan.plus.R;
import com.mimevan.plus.drawer.Screens;
import com.mimevan.plus.rating.RateUs;

import org.junit.Before;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

/** Paid recharges from the main screen, as a user makes them, and what the dialogs show. */
public abstract class Recharges extends Screens {

    /**
     * RateUs is one instance per process holding the preferences of the app that made it; each test
     * runs a new app, so it gets a new one.
     */
    @Before
    public void newRateUs() throws Exception {
        Constructor<RateUs> make = RateUs.class.getDeclaredConstructor();
        make.setAccessible(true);
        Field instance = RateUs.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, make.newInstance());
    }

    static List<String> dialogTexts() {
        Dialog dialog = dialog();
        return dialog == null ? Collections.<String>emptyList() : texts(dialog.getWindow().getDecorView());
    }

    /** Recharges a number with ₹300 paid by the saved card; returns the summary once successful. */
    static Activity recharge(Activity main) throws InterruptedException {
        if (dialog() != null) {
            dialog().dismiss();
            idle();
        }
        type(main, R.id.dialer_number, "+919876543210");
        click(main, R.id.recharge);
        Activity amount = follow(main);
        tap(amount, "₹300");
        Activity pay = follow(amount);
        click(pay, R.id.continue_recharge);
        tap(pay, "•••• 3331");
        tap(pay, "Pay");
        Activity summary = follow(pay);
        // The summary asks the engine for the top-up's state every 2 s (real time).
        for (int i = 0; i < 40 && !texts(summary).contains("Recharge successful"); i++) {
            Thread.sleep(500);
            idle();
        }
        if (!texts(summary).contains("Recharge successful")) {
            throw new AssertionError("recharge not successful: " + texts(summary));
        }
        return summary;
    }
}
