/*
 * Checks the afterlogin promotion dialog against the promotions map in the EngineCore stub. The
 * first test edits the stored offer so its amount and text are known, then expects both after
 * sign-in and again after a recharge. The second makes the load during sign-in fail with 404 and
 * then loads the promotion directly. It expects the promotion to show once and not again when the
 * recharge screen is reopened.
 */
package com.mimevan.plus.promo;

import android.app.Activity;

import com.mimevan.plus.managers.PromotionManager;
import com.mimevan.stubs.engine.EngineCore;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The "afterlogin" promotion the engine holds for the account, before and after a recharge. */
public class PromotionTest extends Recharges {

    @Test
    public void promotionShowsWithItsAmountAndTextAfterSignInAndAfterAPaidRecharge() throws Exception {
        JSONObject offer = EngineCore.get().promotions.get("afterlogin");
        offer.put("desc", "Seven fifty on your next top-up.");
        // Amount 7.5 with currency eur is shown as €7.50.
        offer.getJSONObject("details").put("amount", "7.5").put("currency", "eur");

        Activity main = signIn("demo.user", "secret123");
        assertTrue(dialogTexts().contains("Get €7.50 of free credit with this recharge"));
        assertTrue(dialogTexts().contains("Seven fifty on your next top-up."));

        recharge(main);
        assertTrue(dialogTexts().contains("€7.50"));
        assertTrue(dialogTexts().contains("Seven fifty on your next top-up."));
    }

    @Test
    public void promotionLoadedWhileOnRechargeShowsThereOnceAndNoneWithoutOne() {
        // The load during sign-in fails, so no dialog appears.
        EngineCore.get().failNext("promotions.loadItem", 404, "No promotion afterlogin");
        Activity main = signIn("demo.user", "secret123");
        assertNull(dialog());

        // As a sign-in that completes before its promotion does (the silent one).
        PromotionManager.getInstance().loadPromotion("afterlogin", null);
        idle();
        // Without the first test's edits, the stored offer reads $5.
        assertEquals("Get $5 of free credit with this recharge", dialogTexts().get(0));
        dialog().dismiss();

        // Leaving the recharge screen and coming back through the drawer must not show the
        // promotion a second time.
        tap(openDrawer(main), "Activity");
        tap(openDrawer(main), "Recharge");
        assertNull(dialog());
    }
}
