/*
 * Checks what the app logs to Facebook App Events, through ShadowAppEventsLogger, and what it
 * reports in the crash log. Events are counted from an index taken before the action, so events
 * logged earlier, such as during sign-in, are left out. A paid recharge must log one add-to-cart
 * and one purchase with the same item details. Joining logs Initiated Registration at once, and
 * complete registration only after the first sign-in. A 503 at engine start must be logged under
 * the Crashlytics tag with its code and description.
 */
package com.mimevan.plus.promo;

import android.app.Activity;
import android.os.Bundle;

import com.afollestad.materialdialogs.DialogAction;
import com.mimevan.plus.R;
import com.mimevan.stubs.engine.EngineCore;
import com.mimevan.stubs.host.ShadowAppEventsLogger;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What reaches the trackers the app selects: Facebook App Events and the crash reporter. */
public class AnalyticsTest extends Recharges {

    /** The Facebook App Events logged from {@code from} on, by name. */
    private static List<ShadowAppEventsLogger.Event> eventsSince(int from, String name) {
        List<ShadowAppEventsLogger.Event> named = new ArrayList<>();
        List<ShadowAppEventsLogger.Event> all = ShadowAppEventsLogger.events();
        // subList from the index skips earlier events; from must not exceed the list size.
        for (ShadowAppEventsLogger.Event event : all.subList(from, all.size())) {
            if (event.name.equals(name)) {
                named.add(event);
            }
        }
        return named;
    }

    private static void assertItem(ShadowAppEventsLogger.Event event) {
        // Both events describe the same item: value 4.49 in USD, one imtu item, with a small delta
        // allowed for floating point.
        assertEquals(4.49, event.value, 0.001);
        Bundle item = event.parameters;
        assertEquals("USD", item.getString("fb_currency"));
        assertEquals("imtu", item.getString("fb_content_type"));
        assertEquals(1, item.getInt("fb_num_items"));
    }

    @Test
    public void paidRechargeReachesAppEventsAsAddToCartAndPurchase() throws Exception {
        Activity main = signIn("demo.user", "secret123");
        int from = ShadowAppEventsLogger.events().size();

        recharge(main);
        List<ShadowAppEventsLogger.Event> added = eventsSince(from, "fb_mobile_add_to_cart");
        List<ShadowAppEventsLogger.Event> bought = eventsSince(from, "fb_mobile_purchase");
        assertEquals(1, added.size());
        assertEquals(1, bought.size());
        assertItem(added.get(0));
        assertItem(bought.get(0));
    }

    @Test
    public void joiningThenSigningInReachesAppEventsAsRegistration() {
        int from = ShadowAppEventsLogger.events().size();
        Activity login = launch();
        click(login, R.id.btn_join);
        type(login, R.id.etFullName, "New Person");
        type(login, R.id.etUsername, "new.person");
        type(login, R.id.etEmail, "new.person@mail.example");
        type(login, R.id.etPhoneNumber, "+14155550123");
        type(login, R.id.etPassword, "newpass1");
        click(login, R.id.btnJoin);
        assertEquals(1, eventsSince(from, "Initiated Registration").size());
        // Joining alone does not count as a completed registration.
        assertEquals(0, eventsSince(from, "fb_mobile_complete_registration").size());

        // Confirming the dialog returns to sign-in, where only the password is typed before
        // signing in.
        press(DialogAction.POSITIVE);
        type(login, R.id.password, "newpass1");
        click(login, R.id.btn_sign_in);
        List<ShadowAppEventsLogger.Event> completed = eventsSince(from, "fb_mobile_complete_registration");
        assertEquals(1, completed.size());
        assertEquals("Email", completed.get(0).parameters.getString("fb_registration_method"));
    }

    @Test
    public void engineThatFailsToStartIsReportedAsACrash() {
        // The engine start call made during launch is set to fail with 503.
        EngineCore.get().failNext("phone.initialize", 503, "Service Unavailable");
        launch();

        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Crashlytics")) {
            // Scans every Crashlytics log entry; a match in any one throwable's message is enough.
            reported |= item.throwable != null && item.throwable.getMessage()
                    .contains("Failed to post init api error code 503 descr Service Unavailable");
        }
        assertTrue(reported);
    }
}
