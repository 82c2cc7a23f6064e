package com.mimevan.plus.payment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevan.android.common.commerce.WalletManager;
import com.mimevan.plus.AppTestBase;
import com.mimevan.plus.R;

import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the payment tests: the way from the main screen to the payment screen, taps, waits. */
public abstract class PaymentCase extends AppTestBase {

    protected Activity main;

    /** The wallet manager lives as long as the test JVM; a load left open by an earlier test would block it. */
    @Before
    public void freeWalletManager() {
        ReflectionHelpers.setField(WalletManager.getInstance(), "loadInProgress", false);
    }

    /** Signed in, number and amount picked, "Go to payment" tapped: the saved-card screen. */
    protected Activity paymentScreen() {
        main = signIn("demo.user", "secret123");
        type(main, R.id.dialer_number, "+919876543210");
        click(main, R.id.recharge);
        Activity amounts = follow(main);
        tap(amounts, "₹300");
        Activity payment = follow(amounts);
        click(payment, R.id.continue_recharge);
        return payment;
    }

    /** From the saved-card screen to the new-card form, filled in. */
    protected static void fillNewCard(Activity payment, String number, String month, String year) {
        tap(payment, "Change card");
        type(payment, R.id.number, number);
        type(payment, R.id.month, month);
        type(payment, R.id.year, year);
        type(payment, R.id.cvv, "123");
        type(payment, R.id.name, "Demo User");
        idle();
    }

    /** The last view in the tree that shows the text (list rows come after the toolbar). */
    protected static View find(View v, String text) {
        View found = v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View inner = find(((ViewGroup) v).getChildAt(i), text);
                found = inner != null ? inner : found;
            }
        }
        return found;
    }

    /** Taps the row or button that shows the text. */
    protected static void tap(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + texts(activity));
        }
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** Waits (the summary polls every 2 s on a worker thread) until the screen shows the text. */
    protected static void await(Activity activity, String text) {
        for (int i = 0; i < 150 && !texts(activity).contains(text); i++) {
            sleep();
        }
        if (!texts(activity).contains(text)) {
            throw new AssertionError("no " + text + " in " + texts(activity));
        }
    }

    /** Waits until an activity of this type is started for a result, and returns its request. */
    protected static Intent awaitStartedForResult(Activity from, Class<? extends Activity> type) {
        for (int i = 0; i < 150; i++) {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && type.getName().equals(next.intent.getComponent().getClassName())) {
                    return next.intent;
                }
            }
            sleep();
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    private static void sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the link with this label in the summary's notice. */
    protected static void link(Activity summary, String label) {
        TextView notice = view(summary, R.id.notice_status);
        Spanned text = (Spanned) notice.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (label.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) {
                span.onClick(notice);
                idle();
                return;
            }
        }
        throw new AssertionError("no link " + label + " in " + text);
    }

    /** Hands the result the started activity set to the one that started it for a result. */
    protected static void returnResult(Activity from, Intent request, Activity finished) {
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** The intent started last, with the activity the manifest gives its action filled in. */
    protected static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next != null && next.getComponent() == null) {
            ResolveInfo target = from.getPackageManager().resolveActivity(next, 0);
            next.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        }
        return next;
    }

    protected static void press(DialogAction action) {
        ((MaterialDialog) dialog()).getActionButton(action).performClick();
        idle();
    }

    protected static String dialogText() {
        return dialog() == null ? "" : texts(dialog().getWindow().getDecorView()).toString();
    }
}
