/*
 * Tests the drawer's Activity screen, which lists top-up history, in-progress payments and
 * favourites. pay() makes purchases without the UI by calling the store, card, payment and top-up
 * managers, and it can stop at created, authorized or delivered. settle() then waits for the
 * top-up caches' worker threads and the main looper before the test checks anything. Rows are
 * found by their text among the list's laid-out children, and a tapped row is checked through the
 * payment intent it fires.
 */
package com.mimevan.plus.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mimevan.android.common.commerce.CreditCardManager;
import com.mimevan.android.common.commerce.PaymentManager;
import com.mimevan.android.common.commerce.StoreManager;
import com.mimevan.android.common.location.LoginController;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.api.Payment2;
import com.mimevan.api.TopUp;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.plus.R;
import com.mimevan.plus.activities.PaymentActivity_;
import com.mimevan.plus.deals.TopUpCacheManager;
import com.mimevan.plus.deals.TopUpManager;
import com.mimevan.plus.drawer.Screens;
import com.mimevan.plus.items.RechargeItem;
import com.mimevan.stubs.engine.EngineCore;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's Activity screen: history, details, recharge again, favourites. */
public class HistoryTest extends Screens {

    /**
     * These are raw numbers as pay() sends them, and the history shows pay() purchases in this
     * unformatted form.
     */
    static final String INDIA = "919876500001";
    static final String PHILIPPINES = "639171234567";
    /** The number as the recharge screen hands it on. */
    static final String INDIA_SHOWN = "+91 98765 00001";

    /**
     * Used wherever a callback is required. Any onFailed throws, so a failing engine call inside
     * pay() is not silently ignored.
     */
    static final AsyncCallback NONE = new AsyncCallback() {
        public void onSucceeded() { }
        public void onFailed(int code, String message) { throw new AssertionError(code + " " + message); }
    };

    /** A new process has empty caches; this one keeps the last test's. */
    @Before
    public void freshCaches() {
        TopUpCacheManager.getInstance().invalidate();
    }

    /**
     * Pays for the number's product at index with the saved card, through the payment code the
     * payment screens call. stage 0: created; 1: payment authorized; 2: delivered and remembered on
     * this device, as the summary screen does.
     */
    static void pay(String msisdn, int index, int stage) {
        // Loads the number's products and the saved cards first; idle() lets both answers arrive
        // before the lists are read.
        StoreManager.getInstance().loadItems(msisdn, NONE);
        CreditCardManager.getInstance().loadCards(NONE);
        idle();
        // Builds one unit of the index-th imtu product with the number attached, then sends a
        // credit-card payment with the first saved card.
        QuantifiedPaymentItem item = new QuantifiedPaymentItem(1,
                StoreManager.getInstance().getItemsByType("imtu").get(index).getStoreItem());
        item.setDetailsImtuMsisdn(msisdn);
        PaymentManager payments = PaymentManager.getInstance();
        payments.sendPayment2(payments.createPayment(Collections.singletonList(item), Payment2.Method.kCreditCard,
                CreditCardManager.getInstance().listCards().get(0)), NONE);
        idle();
        // At stage 1 and above, reloads the created payment twice. At stage 2, loads the top-up
        // twice by the first item's reference. Each call is followed by idle().
        for (int look = 0; look < 2 && stage > 0; look++) {
            payments.loadItem2(payments.getCreatedId(), NONE, null);
            idle();
        }
        for (int look = 0; look < 2 && stage > 1; look++) {
            TopUpManager.getInstance().loadTopUp(payments.getItem().getItems().get(0).getDetailsImtuRef(), NONE);
            idle();
        }
        // Only a delivered top-up is added to the local cache, with index as its position.
        if (stage > 1) {
            TopUpCacheManager.getInstance().getLocalCache().add(new RechargeItem(TopUpManager.getInstance().getTopUp(), index));
        }
        rest(5);
    }

    /** Taps the summary's "Activity" link, which brings the main screen back on the Activity screen. */
    static void activityLink(Activity summary, Activity main) {
        link(summary, "Activity");
        // Robolectric does not deliver the summary's intent to main by itself. The test takes the
        // intent the link started and hands it to main through onNewIntent, then waits for the
        // caches.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, shadowOf(summary).getNextStartedActivity());
        settle();
    }

    /** Lets the top-up caches' worker threads finish and their answers arrive on the main thread. */
    static void settle() {
        // Stops after three quiet rounds in a row, or after 1000 rounds at most. A round idles the
        // main looper and calls rest(10). It counts as quiet only if no thread runs deals code and
        // the main looper is idle. For example, busy, quiet, quiet, quiet ends after the fourth
        // round.
        for (int quiet = 0, i = 0; quiet < 3 && i < 1000; i++) {
            idle();
            rest(10);
            quiet = cachesBusy() || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
        }
    }

    static boolean cachesBusy() {
        // Any thread with a frame from com.mimevan.plus.deals, which holds TopUpManager and
        // TopUpCacheManager, counts as busy. The calling thread's own stack holds no such frame
        // here.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("com.mimevan.plus.deals.")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the drawer and taps its item with this text. */
    static void drawer(Activity main, String item) {
        tap(openDrawer(main), item);
        settle();
    }

    /**
     * Searches only the children currently laid out, so a row scrolled out of view is not found;
     * the error lists the visible texts.
     */
    static View row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    static void tapRow(AdapterView<?> list, String text) {
        View row = row(list, text);
        // Turns the child view into its adapter position, so the click carries the same position
        // and id a real tap would.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        settle();
    }

    static List<String> history(Activity main) {
        return texts(view(main, R.id.history_list));
    }

    /** The payment flow was opened on this product for this number. */
    static void assertPaymentOpened(Activity from, int productId, String msisdn) {
        // Consumes the next started intent and checks only the first payment item.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        assertEquals(PaymentActivity_.class.getName(), next.getComponent().getClassName());
        ArrayList<QuantifiedPaymentItem> items = next.getParcelableArrayListExtra("arg.PAYMENT_ITEMS");
        assertEquals(productId, items.get(0).getMainItem().getId());
        assertEquals(msisdn, items.get(0).getDetailsImtuMsisdn());
    }

    @Test
    public void historyListsTopUpsInProgressFirstAndRechargesAgainFromDetails() {
        Activity main = signIn("demo.user", "secret123");
        pay(PHILIPPINES, 0, 0);
        // The Philippine payment stops at created, so it stays in progress. The Indian one goes
        // through the recharge screen and its summary's Activity link, which is why it shows as
        // INDIA_SHOWN.
        activityLink(rechargeWithSavedCard(main, "+" + INDIA, "₹300"), main);

        TabLayout tabs = view(main, R.id.tabs_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());
        assertEquals("1", ((TextView) view(main, R.id.tab_pending_transactions_count)).getText().toString());
        List<String> rows = history(main);
        // Expects the In progress section first with its row, then Completed with the delivered
        // recharge.
        assertTrue(rows.toString(), rows.indexOf("In progress") < rows.indexOf(PHILIPPINES)
                && rows.indexOf(PHILIPPINES) < rows.indexOf("Completed") && rows.indexOf("Completed") < rows.indexOf(INDIA_SHOWN));

        tapRow(view(main, R.id.history_list), INDIA_SHOWN);
        // Tapping a row opens its details as a popup window, not a new activity.
        PopupWindow details = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(texts(details.getContentView()).contains(INDIA_SHOWN));
        details.getContentView().findViewById(R.id.recharge_again_button).performClick();
        settle();
        assertPaymentOpened(main, 9102, INDIA_SHOWN);
    }

    @Test
    public void swipeOffersRechargeAgainOnSuccessfulRowsOnly() {
        Activity main = signIn("demo.user", "secret123");
        pay(INDIA, 1, 2);
        pay(PHILIPPINES, 0, 0);
        drawer(main, "Activity");
        ListView list = view(main, R.id.history_list);

        // The row's first child is the action revealed by the swipe. It stays hidden on an
        // in-progress row; on a delivered row, its first child starts a recharge again.
        ViewGroup pending = (ViewGroup) swipe(list, PHILIPPINES);
        assertEquals(View.GONE, pending.getChildAt(0).getVisibility());
        ViewGroup done = (ViewGroup) swipe(list, INDIA);
        ((ViewGroup) done.getChildAt(0)).getChildAt(0).performClick();
        settle();
        assertPaymentOpened(main, 9102, INDIA);
    }

    /** Swipes the row sideways across the list, as a finger does, and returns it. */
    static View swipe(ListView list, String text) {
        View row = row(list, text);
        // Swipes from 10 px inside the right edge to the middle, then to 10 px from the left,
        // along the row's vertical centre. For a 1080 px list that is 1070, 540, 10 and 10, with
        // events 10 ms apart.
        float y = row.getTop() + row.getHeight() / 2f;
        float[] xs = {list.getWidth() - 10, list.getWidth() / 2f, 10, 10};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(start, start + 10 * i, actions[i], xs[i], y, 0));
        }
        idle();
        return row;
    }

    @Test
    public void beforeAnyTopUpTheEmptyScreenLeadsToRecharge() {
        Activity main = signIn("demo.user", "secret123");
        drawer(main, "Activity");
        assertTrue(texts(main).contains("Make your first recharge"));
        assertNull(main.findViewById(R.id.recharge));

        click(main, R.id.start_now);
        settle();
        assertNotNull(main.findViewById(R.id.recharge));
    }

    @Test
    public void favouriteTapRechargesTheSameProductAndNumber() {
        Activity main = signIn("demo.user", "secret123");
        pay(INDIA, 1, 2);
        pay(PHILIPPINES, 0, 2);
        drawer(main, "Activity");
        ((TabLayout) view(main, R.id.tabs_layout)).getTabAt(0).select();
        settle();

        AdapterView<?> favourites = view(main, R.id.favorites_list);
        assertEquals(2, favourites.getCount());
        // The favourite row shows the number formatted, but the payment carries the raw number.
        tapRow(favourites, "+63 917 123 4567");
        assertPaymentOpened(main, 6301, PHILIPPINES);
    }

    @Test
    public void favouritesAndHistoryFollowTheSignedInAccount() {
        Activity main = signIn("demo.user", "secret123");
        pay(INDIA, 1, 2);
        drawer(main, "Activity");
        // Signing out empties both caches. After the app is launched again, the favourite comes
        // back with position 1 and the history still lists the number.
        LoginController.getInstance().signOut();
        assertTrue(TopUpCacheManager.getInstance().getRemoteCache().isEmpty());
        assertTrue(TopUpCacheManager.getInstance().getLocalCache().isEmpty());

        main = follow(launch());
        settle();
        drawer(main, "Activity");
        AdapterView<?> favourites = view(main, R.id.favorites_list);
        assertEquals(1, favourites.getCount());
        assertEquals(1, ((RechargeItem) favourites.getItemAtPosition(0)).getPosition());
        assertTrue(history(main).contains(INDIA));
    }

    @Test
    public void failedHistoryLoadShowsRetryAndRetryLoads() {
        Activity main = signIn("demo.user", "secret123");
        pay(INDIA, 1, 2);
        // Only the first history load fails, and the retry panel's refresh loads again and hides
        // the panel.
        EngineCore.get().failNext("topUps.loadHistory", 503, "Service unavailable");
        drawer(main, "Activity");
        assertEquals(View.VISIBLE, view(main, R.id.load_history_failed_root).getVisibility());

        click(main, R.id.refresh);
        settle();
        assertEquals(View.GONE, view(main, R.id.load_history_failed_root).getVisibility());
        assertTrue(history(main).contains(INDIA));
    }

    @Test
    public void aNewPaymentMakesTheHistoryLoadAgain() {
        Activity main = signIn("demo.user", "secret123");
        pay(INDIA, 1, 2);
        drawer(main, "Activity");
        // The history was loaded once with India only, so paying while on Recharge must make the
        // next visit load it again.
        drawer(main, "Recharge");
        pay(PHILIPPINES, 0, 2);
        drawer(main, "Activity");
        assertTrue(history(main).toString(), history(main).contains(PHILIPPINES));
    }

    @Test
    public void inProgressTopUpsKeepTheHistoryLoadingAndDoneOnesSortNewestFirst() {
        Activity main = signIn("demo.user", "secret123");
        pay(INDIA, 0, 1);
        pay(PHILIPPINES, 0, 2);
        drawer(main, "Activity");

        // The first load finds the Indian top-up in progress, so the list loads again and finds it
        // delivered, later than the Philippine one (which the engine lists first).
        List<String> rows = history(main);
        assertTrue(rows.toString(), !rows.contains("In progress") && rows.indexOf(INDIA) < rows.indexOf(PHILIPPINES));
        assertEquals(View.GONE, view(main, R.id.tab_pending_transactions_count).getVisibility());
    }

    @Test
    public void positionTravelsInTheStatusMessage() {
        // Checks that encodePosition keeps the status message readable after decodePosition, for
        // position 0 and for a nonzero one. An item that was never encoded decodes to the position
        // it was built with.
        for (int position : new int[]{0, 3}) {
            TopUp topUp = new TopUp(INDIA, null);
            topUp.setStatusMessage("Delivered");
            RechargeItem logged = new RechargeItem(topUp, position);
            logged.encodePosition();
            RechargeItem read = new RechargeItem(logged).decodePosition();
            assertEquals(position, read.getPosition());
            assertEquals("Delivered", read.getStatusMessage());
        }
        TopUp plain = new TopUp(INDIA, null);
        plain.setStatusMessage("Delivered");
        assertEquals(2, new RechargeItem(plain, 2).decodePosition().getPosition());
    }
}
