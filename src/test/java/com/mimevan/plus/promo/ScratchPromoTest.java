package com.mimevan.plus.promo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.mimevan.plus.AppTestBase;
import com.mimevan.plus.R;
import org.junit.Test;
import static org.robolectric.Shadows.shadowOf;

public class ScratchPromoTest extends AppTestBase {
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View f = find(((ViewGroup) v).getChildAt(i), text); if (f != null) return f; }
        return null;
    }
    static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(a));
        while (v != null && !v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle();
    }
    static String dlg() { return dialog() == null ? "none" : texts(dialog().getWindow().getDecorView()).toString(); }
    Activity recharge(Activity main) {
        if (dialog() != null) { dialog().dismiss(); idle(); }
        type(main, R.id.dialer_number, "+919876543210");
        idle();
        click(main, R.id.recharge);
        Activity amount = follow(main);
        tap(amount, "₹300");
        Activity pay = follow(amount);
        click(pay, R.id.continue_recharge);
        tap(pay, "•••• 3331");
        tap(pay, "Pay");
        Activity summary = follow(pay);
        for (int i = 0; i < 8 && !texts(summary).contains("Recharge successful"); i++) {
            try { Thread.sleep(1000); } catch (InterruptedException e) { }
            idle();
        }
        System.out.println("SUMMARY " + texts(summary) + " DIALOG " + dlg());
        return summary;
    }
    @Test
    public void rate() {
        Activity main = signIn("demo.user", "secret123");
        Activity s1 = recharge(main);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        System.out.println("after first " + dlg());
        s1.finish(); idle();
        Activity s2 = recharge(main);
        System.out.println("immediately " + dlg());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        System.out.println("after second " + dlg());
        com.afollestad.materialdialogs.MaterialDialog d = (com.afollestad.materialdialogs.MaterialDialog) dialog();
        d.getActionButton(com.afollestad.materialdialogs.DialogAction.NEUTRAL).performClick(); idle();
        System.out.println("after not really " + dlg());
        d = (com.afollestad.materialdialogs.MaterialDialog) dialog();
        d.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).performClick(); idle();
        Intent next = shadowOf(s2).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + (next == null ? "" : next.getExtras()));
        Activity contact = start(next);
        System.out.println("CONTACT " + texts(contact));
    }
    @Test
    public void pay() {
        Activity main = signIn("demo.user", "secret123");
        System.out.println("MAIN DIALOG " + dlg());
        dialog().dismiss(); idle();
        type(main, R.id.dialer_number, "+919876543210");
        idle();
        click(main, R.id.recharge);
        Activity amount = follow(main);
        System.out.println("AMOUNT " + texts(amount));
        tap(amount, "₹300");
        Activity pay = follow(amount);
        System.out.println("PAY " + pay + " " + texts(pay));
        click(pay, R.id.continue_recharge);
        tap(pay, "•••• 3331");
        tap(pay, "Pay");
        Activity summary = follow(pay);
        System.out.println("SUMMARY " + summary + " " + texts(summary));
        for (int i = 0; i < 6; i++) {
            try { Thread.sleep(2100); } catch (InterruptedException e) { }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
            for (com.mimevan.stubs.engine.EngineCore.Payment p : com.mimevan.stubs.engine.EngineCore.get().payments.values()) System.out.println("PAYMENT " + p.status + " " + p.polls);
            for (com.mimevan.stubs.engine.EngineCore.TopUp p : com.mimevan.stubs.engine.EngineCore.get().topUps.values()) System.out.println("TOPUP " + p.status + " " + p.polls);
            System.out.println("SUMMARY " + i + " " + texts(summary) + " DIALOG " + dlg());
        }
        System.out.println("SWRVE " + com.swrve.sdk.v.events());
        for (com.mimevan.stubs.host.ShadowAppEventsLogger.Event e : com.mimevan.stubs.host.ShadowAppEventsLogger.events()) System.out.println("FB " + e.name + " " + e.value + " " + e.parameters);
    }
}
