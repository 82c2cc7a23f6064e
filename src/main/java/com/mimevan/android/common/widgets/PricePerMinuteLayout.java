/*
 * Exposes a static helper that divides an amount by a number of seconds. The class has only a
 * protected constructor.
 */
package com.mimevan.android.common.widgets;

import android.widget.FrameLayout;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.model.Amount;
import com.mimevan.api.Money;

/**
 * Price per minute layout
 */
public class PricePerMinuteLayout extends FrameLayout{
    private static final Class<PricePerMinuteLayout> selfClass = PricePerMinuteLayout.class;


    public static Money pricePerMinute(int seconds, Amount amount) {
        // A null amount or zero seconds logs an error report and returns the argument as given, so
        // null stays null.
        if (amount == null || seconds == 0) {
            AppLog.logErrorReport(selfClass, "Failed to get getPricePerMin, price = " + amount);
            return amount;

        } else {
            // The result is a new Amount built from the argument and holding value / seconds. For
            // example, 120 over 60 seconds gives 2.
            Amount amountCopy = new Amount(amount);
            amountCopy.setValue(amount.getValue() / seconds);
            return amountCopy;
        }
    }

    protected PricePerMinuteLayout() {
        super(null);
    }
}
