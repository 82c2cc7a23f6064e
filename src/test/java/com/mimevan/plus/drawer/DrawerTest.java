/*
 * Checks the main screen's drawer after sign-in. Its header shows the account's name and e-mail.
 * Recharge and Activity swap the fragment beside the drawer, while Contact us and Account start a
 * separate activity named through the fragmentFullname extra. The Back test walks the order the
 * main screen follows: close the drawer, return to Recharge, then stay.
 */
package com.mimevan.plus.drawer;

import android.app.Activity;
import android.content.Intent;

import com.mimevan.android.common.fragments.settings.PaymentsFragment;
import com.mimevan.plus.activity.recharge.RechargeAgainFragmentImpl;
import com.mimevan.plus.recharge.RechargeFragmentBinder;
import com.mimevan.plus.screens.main.TabsHostFragment;
import com.mimevan.stubs.engine.EngineCore;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen's drawer: its header, its items and Back. */
public class DrawerTest extends Screens {

    @Test
    public void drawerShowsTheAccountAndItsItemsOpenTheirScreens() {
        // Set in the engine before sign-in, so the header shows this name instead of Demo User.
        EngineCore.get().account("demo.user").fullName = "Dana Example";
        Activity main = signIn("demo.user", "secret123");

        assertEquals(Arrays.asList("Dana Example", "demo.user@mail.example",
                "Recharge", "Activity", "Contact us", "Account", "Sign out"), texts(openDrawer(main)));

        // Taps the drawer list directly, and settle() runs the close animation so that drawerOpen
        // reads its final state.
        tap(view(main, com.mimevan.plus.R.id.left_drawer), "Activity");
        settle(main);
        assertTrue(screen(main) instanceof RechargeAgainFragmentImpl);
        assertFalse(drawerOpen(main));
    }

    @Test
    public void eachItemOpensItsScreen() {
        Activity main = signIn("demo.user", "secret123");
        assertTrue(screen(main) instanceof RechargeFragmentBinder);

        tap(openDrawer(main), "Activity");
        assertTrue(screen(main) instanceof RechargeAgainFragmentImpl);
        tap(openDrawer(main), "Recharge");
        assertTrue(screen(main) instanceof RechargeFragmentBinder);

        // Contact us and Account open on their own screen, above the main one.
        tap(openDrawer(main), "Contact us");
        Intent contactUs = started(main);
        assertEquals(PaymentsFragment.class.getName(), contactUs.getStringExtra("fragmentFullname"));
        tap(openDrawer(main), "Account");
        Intent account = started(main);
        assertEquals(TabsHostFragment.class.getName(), account.getStringExtra("fragmentFullname"));
        // Starting those activities leaves the fragment beside the drawer unchanged.
        assertTrue(screen(main) instanceof RechargeFragmentBinder);
    }

    @Test
    public void backClosesTheDrawerThenReturnsToRecharge() {
        Activity main = signIn("demo.user", "secret123");
        tap(openDrawer(main), "Activity");
        openDrawer(main);

        // The first Back only closes the open drawer, and the screen stays on Activity.
        main.onBackPressed();
        settle(main);
        assertFalse(drawerOpen(main));
        assertTrue(screen(main) instanceof RechargeAgainFragmentImpl);

        main.onBackPressed();
        settle(main);
        assertTrue(screen(main) instanceof RechargeFragmentBinder);

        // On the default screen Back leaves the app in the background, not closed.
        main.onBackPressed();
        settle(main);
        assertFalse(main.isFinishing());
        assertTrue(screen(main) instanceof RechargeFragmentBinder);
    }
}
