package com.mimevan.plus.history;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mimevan.plus.R;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class HistoryScratchTest extends HistoryTest {

    static void tapText(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no " + text + " in " + texts(a));
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    @Test
    public void ui() {
        Activity main = signIn("demo.user", "secret123");
        type(main, R.id.dialer_number, "+" + INDIA);
        click(main, R.id.recharge);
        Activity amounts = follow(main);
        tapText(amounts, "₹300");
        Activity payment = follow(amounts);
        click(payment, R.id.continue_recharge);
        tapText(payment, "•••• 3331");
        tapText(payment, "Pay");
        Activity summary = follow(payment);
        long t0 = System.currentTimeMillis();
        for (int i = 0; i < 100 && !texts(summary).contains("Recharge successful"); i++) {
            android.os.SystemClock.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        System.out.println("SUMMARY " + (System.currentTimeMillis() - t0) + " " + texts(summary));
        TextView notice = view(summary, R.id.notice_status);
        Spanned text = (Spanned) notice.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            System.out.println("LINK " + text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)));
            if ("Activity".equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) span.onClick(notice);
        }
        idle();
        Intent next = shadowOf(summary).getNextStartedActivity();
        System.out.println("NEXT " + next);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, next);
        settle();
        System.out.println("MAIN " + texts(main));
        System.out.println("ENGINE " + com.mimevan.stubs.engine.EngineCore.get().topUps.values().iterator().next().msisdn);
    }
}
