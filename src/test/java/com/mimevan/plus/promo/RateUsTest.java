/*
 * Drives the rate-the-app prompt through successful recharges and checks when it appears and where
 * each answer leads. Tests either make real recharges with the inherited helpers or, through
 * succeeded, report a success straight to RateUs and then advance the main looper past the
 * prompt's delay. The base class installs a new RateUs before each test, so the count of successes
 * starts at zero in every test. The question comes on every second success until an answer ends
 * it.
 */
package com.mimevan.plus.promo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mimevan.plus.rating.RateUs;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Asking to rate the app after successful recharges. */
public class RateUsTest extends Recharges {

    private static final String ASK = "Do you enjoy using Mimevan Plus?";

    /** The rate dialog comes 2 s after the recharge screen shows success. */
    private static void waitForRateDialog() {
        // Advances the main looper's clock by 3 s, a second more than the dialog's 2 s delay, so
        // the posted dialog has already run when the test looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** One more successful recharge, told to RateUs as the recharge screen tells it. */
    private static void succeeded(Activity main) {
        RateUs.getInstance().checkRateApp2(screen(main));
        waitForRateDialog();
    }

    private Activity main() {
        // Dismisses the dialog shown after sign-in, so later checks for the rate question see only
        // dialogs opened afterwards.
        Activity main = signIn("demo.user", "secret123");
        dialog().dismiss();
        return main;
    }

    @Test
    public void secondRechargeAsksToRateAndFeedbackOpensContactUsWithItsSubject() throws Exception {
        Activity main = signIn("demo.user", "secret123");
        recharge(main).finish();
        waitForRateDialog();
        // The null check lets this pass when no dialog is open at all, as well as when some other
        // dialog is showing.
        assertFalse(dialog() != null && dialogTexts().contains(ASK));

        Activity summary = recharge(main);
        waitForRateDialog();
        assertTrue(dialogTexts().containsAll(Arrays.asList(ASK, "Love it!", "Not really", "Remind me later")));
        press("Not really");
        press("Give feedback");

        // Give feedback opens the contact screen from the summary, with the feedback subject
        // filled in.
        Activity contactUs = opened(summary);
        assertTrue(texts(contactUs).contains("Android app feedback"));
    }

    @Test
    public void laterAsksAgainTwoRechargesOn() {
        Activity main = main();
        succeeded(main);
        assertFalse(dialog() != null && dialogTexts().contains(ASK));
        succeeded(main);
        assertTrue(dialogTexts().contains(ASK));
        // Remind me later postpones the question: the next success is skipped and the one after
        // asks again.
        press("Remind me later");

        succeeded(main);
        assertFalse(dialog() != null && dialogTexts().contains(ASK));
        succeeded(main);
        assertTrue(dialogTexts().contains(ASK));
    }

    @Test
    public void rateOpensTheStorePageAndNeverAsksAgain() {
        Activity main = main();
        succeeded(main);
        succeeded(main);
        press("Love it!");
        press("Sure");

        Intent store = started(main);
        // Agreeing to rate starts an activity on the store details URI of the app's own package.
        assertEquals("market://details?id=com.mimevan.plus", store.getDataString());
        succeeded(main);
        succeeded(main);
        // After the rating, two more successes no longer bring the question back.
        assertFalse(dialog() != null && dialogTexts().contains(ASK));
    }

    @Test
    public void noThanksNeverAsksAgain() {
        Activity main = main();
        succeeded(main);
        succeeded(main);
        press("Not really");
        // Declining to give feedback also ends the question for good, as the two successes below
        // show.
        press("No, thanks");

        succeeded(main);
        succeeded(main);
        assertFalse(dialog() != null && dialogTexts().contains(ASK));
    }
}
