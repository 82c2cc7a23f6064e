/*
 * Covers recharge from the main screen: dialling keys one by one, opening the amounts for the
 * dialled number, picking a tile and checking the confirmation or the refusal shown instead. Tiles
 * sit at varied depths in the amounts layout, so they are gathered in layout order and tests index
 * them by that order. After an amounts screen opens, returnTo idles long enough for the main
 * screen's keys to come back before the next number is dialled.
 */
package com.mimevan.plus.recharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.plus.AppTestBase;
import com.mimevan.plus.R;
import com.mimevan.plus.activities.MainActivity_;
import com.mimevan.plus.activities.PaymentActivity_;
import com.mimevan.plus.views.list.BaseRechargeItemView;
import com.mimevan.stubs.engine.EngineCore;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharge from the main screen: number on the dial pad, amounts, confirmation. */
public class RechargeTest extends AppTestBase {

    /** Presses the dial-pad keys of the number, as a user does. */
    static void dial(Activity main, String number) {
        for (char c : number.toCharArray()) {
            // The plus key has its own id. Each digit key is found by name, so '9' resolves to
            // dialpad_key_9, and any other character finds no key and gets id 0.
            int id = c == '+' ? R.id.dialpad_key_plus
                    : main.getResources().getIdentifier("dialpad_key_" + c, "id", main.getPackageName());
            click(main, id);
        }
    }

    static String number(Activity main) {
        return ((TextView) view(main, R.id.dialer_number)).getText().toString();
    }

    /** Comes back to the main screen a while later (its keys come back 200 ms after the amounts open). */
    static void returnTo(Activity main) {
        // Idles the main looper for 1 s, well past the 200 ms after which the main screen's keys
        // come back, so dialling works again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Empties the number with a long press on the clear key. */
    static void clear(Activity main) {
        view(main, R.id.dialpad_key_clear).performLongClick();
        idle();
    }

    static List<BaseRechargeItemView> tiles(Activity amounts) {
        List<BaseRechargeItemView> tiles = new ArrayList<>();
        // The tiles are collected depth-first from root_rows, which keeps the layout order the
        // tests index by.
        collectTiles(view(amounts, R.id.root_rows), tiles);
        return tiles;
    }

    private static void collectTiles(View v, List<BaseRechargeItemView> tiles) {
        // A tile is taken whole, and its children are not searched further.
        if (v instanceof BaseRechargeItemView) {
            tiles.add((BaseRechargeItemView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTiles(((ViewGroup) v).getChildAt(i), tiles);
            }
        }
    }

    static List<String> tileTexts(Activity amounts) {
        List<String> texts = new ArrayList<>();
        for (BaseRechargeItemView tile : tiles(amounts)) {
            // Joins the texts of all tiles in order, with each tile's texts kept together, for
            // example the amount and then its cost.
            texts.addAll(texts(tile));
        }
        return texts;
    }

    @Test
    public void dialledNumbersOfTwoCountriesGetTheirCountrysAmounts() {
        Activity main = signIn("demo.user", "secret123");
        dial(main, "+919876543210");
        assertEquals("+91 98765 43210", number(main));
        Activity india = tapRecharge(main);
        assertTrue(texts(india).contains("+91 98765 43210"));
        // Each Indian tile gives its amount in rupees and then its cost in dollars: ₹100 costs
        // $1.99, ₹300 costs $4.49, ₹500 costs $7.29.
        assertEquals(List.of("₹100", "Cost $1.99", "₹300", "Cost $4.49", "₹500", "Cost $7.29"), tileTexts(india));

        returnTo(main);
        clear(main);
        dial(main, "+525512345678");
        assertEquals("+52 55 1234 5678", number(main));
        assertEquals(List.of("$100", "Cost $6.49", "$200", "Cost $12.49", "$500", "Cost $29.99"), tileTexts(tapRecharge(main)));

        // the amounts' heading shows the number as the dial pad does
        returnTo(main);
        clear(main);
        // A second Indian number with a different grouping, "+91 61234 56789", checks the heading
        // on another number.
        dial(main, "+916123456789");
        assertEquals("+91 61234 56789", number(main));
        assertTrue(texts(tapRecharge(main)).contains("+91 61234 56789"));
    }

    @Test
    public void pickedAmountArrivesOnTheConfirmationWithItsPrice() {
        Activity main = signIn("demo.user", "secret123");
        dial(main, "+919876543210");
        Activity amounts = tapRecharge(main);
        tiles(amounts).get(1).performClick();
        idle();
        Activity confirmation = follow(amounts);

        assertTrue(confirmation instanceof PaymentActivity_);
        // Tile 1 was ₹300 at $4.49, and the confirmation shows the same pair with a payment
        // button.
        assertEquals(List.of("Recharge summary", "+91 98765 43210", "Cost", "$4.49", "Recharge", "₹300", "Go to payment"),
                texts(confirmation));
    }

    @Test
    public void freeProductIsConfirmedWithRechargeInsteadOfPayment() {
        Activity main = signIn("demo.user", "secret123");
        dial(main, "+2348031234567");
        Activity amounts = tapRecharge(main);
        // The free tile shows its amount, its validity and a free label that carries the original
        // price.
        assertEquals(List.of("₦100", "Use before\n30 days", "FREE $0.39 USD"), tileTexts(amounts).subList(0, 3));
        Spanned free = (Spanned) ((TextView) tiles(amounts).get(0).findViewById(R.id.item_free_label)).getText();
        // The original price carries a strikethrough span, and only its numeric part is struck.
        StrikethroughSpan struck = free.getSpans(0, free.length(), StrikethroughSpan.class)[0];
        assertEquals("0.39", free.subSequence(free.getSpanStart(struck), free.getSpanEnd(struck)).toString());
        tiles(amounts).get(0).performClick();
        idle();
        List<String> shown = texts(follow(amounts));

        // For a free product the last text is Recharge and no payment button is shown.
        assertEquals("Recharge", shown.get(shown.size() - 1));
        assertFalse(shown.contains("Go to payment"));
    }

    @Test
    public void rechargeIsEnabledOnlyForANumberOfAKnownCountry() {
        Activity main = signIn("demo.user", "secret123");
        assertFalse("empty number", view(main, R.id.recharge).isEnabled());
        // +999 matches no country, so the number stays unformatted and recharge stays off.
        dial(main, "+999123456");
        assertEquals("+999123456", number(main));
        assertFalse("no country has this prefix", view(main, R.id.recharge).isEnabled());
        clear(main);
        dial(main, "+639171234567");
        assertTrue(view(main, R.id.recharge).isEnabled());
        clear(main);
        assertFalse("cleared", view(main, R.id.recharge).isEnabled());
    }

    @Test
    public void storeRefusalsShowTheirMessageInPlaceOfTheAmounts() {
        Activity main = signIn("demo.user", "secret123");
        dial(main, "+9198765");
        // When recharge is refused, tapRecharge stays on the main screen, which shows the refusal
        // message.
        assertTrue(tapRecharge(main) instanceof MainActivity_);
        assertTrue(texts(main).contains("This is not a valid mobile number of India"));

        // The extra digits complete the Indian number. failNext makes the next store.loadItems
        // call fail with 503 and that message.
        dial(main, "43210");
        EngineCore.get().failNext("store.loadItems", 503, "Store is down");
        assertTrue(tapRecharge(main) instanceof MainActivity_);
        assertTrue(texts(main).contains("Store is down"));

        clear(main);
        dial(main, "+254112345678");
        assertTrue("no products for this operator", tapRecharge(main) instanceof MainActivity_);
        // This Kenyan number is refused with the account-limit dialog and its Contact us action.
        assertTrue(texts(main).containsAll(List.of("Account limit", "You have reached your monthly recharge limit.", "Contact us")));
    }

    @Test
    public void atMostFiveTopUpsAreOfferedAndThePickedOneKeepsItsPosition() {
        Activity main = signIn("demo.user", "secret123");
        dial(main, "+254712345678");
        Activity amounts = tapRecharge(main);
        // Filtering on the KSh prefix keeps only amounts and drops cost texts and other labels.
        assertEquals("the sixth top-up and the calling credit are left out",
                List.of("KSh50", "KSh100", "KSh200", "KSh500", "KSh1,000"), tileTexts(amounts).stream()
                        .filter(t -> t.startsWith("KSh")).collect(Collectors.toList()));

        tiles(amounts).get(3).performClick();
        idle();
        // Peeks without taking the intent off the queue, so follow can still open the confirmation
        // below.
        Intent next = shadowOf(amounts).peekNextStartedActivity();
        ArrayList<QuantifiedPaymentItem> items = next.getParcelableArrayListExtra("arg.PAYMENT_ITEMS");
        assertEquals(1, items.size());
        // The count of 3 matches the picked tile's index, so the item keeps its position among
        // those offered, with a main quantity of 1.
        assertEquals(3, items.get(0).getCount());
        assertEquals(1, items.get(0).getMainQuantity());
        assertTrue(texts(follow(amounts)).contains("KSh500"));
    }
}
