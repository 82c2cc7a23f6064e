/*
 * Checks the cases where the payment flow must stop or ask first. Card checks run on the form
 * before anything is sent. The save-card agreement and the auto-recharge box depend on each other,
 * and leaving a filled form asks for confirmation. A 3-D Secure page closed without a result
 * offers another try. Most tests end by checking that the engine stub recorded no payment.
 */
package com.mimevan.plus.payment;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.DialogAction;
import com.mimevan.android.common.activities.BaseFragmentHostActivity_;
import com.mimevan.android.common.activities.BrowserActivity_;
import com.mimevan.plus.R;
import com.mimevan.stubs.engine.EngineCore;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the payment screens rest on: card checks, the pay and save-card branches, 3-D Secure retry. */
public class PaymentRulesTest extends PaymentCase {

    /**
     * Reads the error text the field shows; String.valueOf turns a missing error into "null", so
     * the comparison fails with a readable value.
     */
    private static CharSequence error(Activity activity, int field) {
        return ((MaterialEditText) view(activity, field)).getError();
    }

    @Test
    public void malformedOrExpiredCardsAreRefusedOnTheForm() {
        Activity payment = paymentScreen();
        // Only the last digit differs from the valid number used below, so only the number check
        // fails.
        fillNewCard(payment, "4111 1111 1111 1112", "12", "39");
        click(payment, R.id.menu_pay);
        assertEquals("Invalid card number", String.valueOf(error(payment, R.id.number)));

        type(payment, R.id.number, "4111 1111 1111 1111");
        // With the number corrected, year 20 is refused where 39 passes.
        type(payment, R.id.year, "20");
        idle();
        click(payment, R.id.menu_pay);
        assertEquals("Invalid expiry year", String.valueOf(error(payment, R.id.year)));

        // Month 13 is out of range; here the pay action is disabled outright rather than the field
        // being flagged after a click.
        type(payment, R.id.month, "13");
        idle();
        assertFalse(view(payment, R.id.menu_pay).isEnabled());
        assertTrue(EngineCore.get().payments.isEmpty());
    }

    @Test
    public void payRowWithNoCardCheckedPaysNothing() {
        Activity payment = paymentScreen();
        // Pay is tapped without first choosing a card, unlike the saved-card test in PaymentTest;
        // nothing is paid and the card ending 3331 stays listed.
        tap(payment, "Pay");
        assertTrue(EngineCore.get().payments.isEmpty());
        assertTrue(texts(payment).contains("•••• 3331"));
    }

    @Test
    public void unsavedCardIsNotSetForAutoRecharge() {
        Activity payment = paymentScreen();
        fillNewCard(payment, "4111 1111 1111 1111", "12", "39");
        // save_for_later is clicked twice, so it ends as it started, and auto-recharge must then
        // be unchecked.
        click(payment, R.id.recharge);
        click(payment, R.id.save_for_later);
        click(payment, R.id.save_for_later);
        assertFalse(((CheckBox) view(payment, R.id.recharge)).isChecked());
    }

    @Test
    public void declinedSaveCardAgreementLeavesTheCardUnpaid() {
        Activity payment = paymentScreen();
        fillNewCard(payment, "4111 1111 1111 1111", "12", "39");
        click(payment, R.id.save_for_later);
        click(payment, R.id.menu_pay);
        Intent request = awaitStartedForResult(payment, BaseFragmentHostActivity_.class);
        Activity agreement = start(request);
        // Disagreeing and then passing the agreement's result back must leave no payment and keep
        // pay enabled.
        click(agreement, R.id.btn_disagree);
        returnResult(payment, request, agreement);

        assertTrue(EngineCore.get().payments.isEmpty());
        assertTrue(view(payment, R.id.menu_pay).isEnabled());
    }

    @Test
    public void leavingAFilledCardFormAsksFirst() {
        Activity payment = paymentScreen();
        // Only a partial number is typed and month and year stay empty, yet leaving still asks
        // first.
        fillNewCard(payment, "4111", "", "");
        payment.onBackPressed();
        idle();
        assertTrue(dialogText(), dialogText().contains("Cancel purchase?"));
        assertTrue(texts(payment).contains("4111"));

        // Confirming leaves the form: the saved-card screen with Change card comes back and the
        // typed digits are gone.
        press(DialogAction.POSITIVE);
        assertTrue(texts(payment).contains("Change card"));
        assertFalse(texts(payment).contains("4111"));
    }

    @Test
    public void threeDSecureLeftWithoutAResultOffersToTryAgain() {
        Activity payment = paymentScreen();
        fillNewCard(payment, "4000 1234 5678 9017", "12", "39");
        click(payment, R.id.menu_pay);
        // This card number leads to a 3-D Secure step after the summary opens.
        Activity summary = follow(payment);
        Intent request = awaitStartedForResult(summary, BrowserActivity_.class);
        Activity browser = start(request);
        // Back closes the browser without any PaRes.
        browser.onBackPressed();
        returnResult(summary, request, browser);
        assertTrue(dialogText(), dialogText().contains("Try again"));
        // The payment exists, but its paRes is still null.
        assertNull(EngineCore.get().payments.values().iterator().next().paRes);

        press(DialogAction.POSITIVE);
        // Try again must start the browser step once more.
        awaitStartedForResult(summary, BrowserActivity_.class);
    }
}
