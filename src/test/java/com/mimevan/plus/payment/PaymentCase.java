/*
 * Base for the payment tests. Each test signs in, keeps the main activity in main, and walks to
 * the saved-card screen for a fixed number and amount. fillNewCard then switches to the new-card
 * form and fills it in. A request for a result may be recorded later than the click that caused
 * it, so awaitStartedForResult polls, consuming recorded requests until one targets the wanted
 * activity.
 */
package com.mimevan.plus.payment;

import android.app.Activity;
import android.content.Intent;

import com.mimevan.android.common.commerce.WalletManager;
import com.mimevan.plus.AppTestBase;
import com.mimevan.plus.R;

import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the payment tests: the way from the main screen to the payment screen, the card form, waits. */
public abstract class PaymentCase extends AppTestBase {

    /**
     * Set by paymentScreen; tests that go back to the main screen, such as replaying a link from
     * the summary, read it.
     */
    protected Activity main;

    /** The wallet manager lives as long as the test JVM; a load left open by an earlier test would block it. */
    @Before
    public void freeWalletManager() {
        // Resetting this flag before each test lets a new wallet load start.
        ReflectionHelpers.setField(WalletManager.getInstance(), "loadInProgress", false);
    }

    /** Signed in, number and amount picked, "Go to payment" tapped: the saved-card screen. */
    protected Activity paymentScreen() {
        main = signIn("demo.user", "secret123");
        // The same number and amount for every test; the amount later appears in history as ₹300.
        return paymentScreen(main, "+919876543210", "₹300");
    }

    /** From the saved-card screen to the new-card form, filled in. */
    protected static void fillNewCard(Activity payment, String number, String month, String year) {
        tap(payment, "Change card");
        type(payment, R.id.number, number);
        type(payment, R.id.month, month);
        type(payment, R.id.year, year);
        // CVV and name are fixed; only the number and expiry vary between tests.
        type(payment, R.id.cvv, "123");
        type(payment, R.id.name, "Demo User");
        // Lets the form react to the typed text, such as enabling or disabling the pay action.
        idle();
    }

    /** Waits until an activity of this type is started for a result, and returns its request. */
    protected static Intent awaitStartedForResult(Activity from, Class<? extends Activity> type) {
        // A one-slot array so the lambda can hand back the intent it found.
        Intent[] request = new Intent[1];
        if (!waitFor(() -> (request[0] = startedForResult(from, type)) != null)) {
            throw new AssertionError("no " + type.getSimpleName() + " started");
        }
        return request[0];
    }

    /** Takes the activities started for a result so far up to one of this type, and returns its request (else null). */
    private static Intent startedForResult(Activity from, Class<? extends Activity> type) {
        ShadowActivity.IntentForResult next;
        // Each call removes the requests it reads, so a request of another type taken here is gone
        // for later checks.
        while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                return next.intent;
            }
        }
        return null;
    }
}
