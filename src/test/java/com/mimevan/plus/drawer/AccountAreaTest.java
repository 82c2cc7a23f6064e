/*
 * Tests the Account screen reached from the drawer, and the screens it lists, each started from
 * the intent the previous screen fired. Profile edits go through the save menu item and are
 * checked in the reopened screen and in the stub engine's account. failNext forces one engine call
 * to fail so the test can check that the old state is kept. Settings, saved cards and About are
 * checked the same way, reopening each screen to show what was kept.
 */
package com.mimevan.plus.drawer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.widget.Spinner;

import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.plus.R;
import com.mimevan.stubs.engine.EngineCore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account, from the drawer: its summary list, Profile, Settings, Payment methods and About. */
public class AccountAreaTest extends Screens {

    /**
     * Every test starts here: it signs in, taps Account in the drawer and starts the activity that
     * tap fired.
     */
    private Activity account() {
        Activity main = signIn("demo.user", "secret123");
        tap(openDrawer(main), "Account");
        return opened(main);
    }

    /**
     * Opens a listed item as its own activity. The account activity stays, so a test can reopen
     * the same item to check what was kept.
     */
    private static Activity open(Activity account, String item) {
        tap(account, item);
        return opened(account);
    }

    /**
     * Saving is a menu action, and idle() lets the save finish before the test checks whether the
     * screen closed.
     */
    private static void save(Activity profile) {
        shadowOf(profile).clickMenuItem(R.id.save_menu_item);
        idle();
    }

    @Test
    public void profileChangedAndSavedShowsAgainAfterReopening() {
        Activity account = account();
        assertEquals(Arrays.asList("Account", "Profile", "Settings", "Mimevan", "Payment methods", "About us"),
                texts(account));

        Activity profile = open(account, "Profile");
        assertEquals(Arrays.asList("Demo User", "demo.user", "demo.user@mail.example", "USD"),
                texts(view(profile, R.id.screen_content)));
        assertFalse(view(profile, R.id.email).isEnabled());
        type(profile, R.id.name, "Dana Example");
        ((Spinner) view(profile, R.id.billing_currency)).setSelection(0);
        save(profile);
        // Only a successful save closes the profile; in the failing case below it stays open.
        assertTrue(profile.isFinishing());

        profile = open(account, "Profile");
        assertEquals(Arrays.asList("Dana Example", "demo.user", "demo.user@mail.example", "EUR"),
                texts(view(profile, R.id.screen_content)));
        assertEquals("eur", EngineCore.get().account("demo.user").billingCurrency);
    }

    @Test
    public void profileNotSavedStaysOpenAndKeepsTheOldName() {
        Activity profile = open(account(), "Profile");
        type(profile, R.id.name, "Dana Example");
        EngineCore.get().failNext("profile.saveUserInfo", 503, "Service Unavailable");
        save(profile);

        assertFalse(profile.isFinishing());
        assertEquals("Your profile could not be saved. Please try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("Demo User", EngineCore.get().account("demo.user").fullName);
    }

    @Test
    public void settingSwitchedOffStaysOffAfterReopening() {
        Activity account = account();
        Activity settings = open(account, "Settings");
        assertTrue(((SwitchCompat) view(settings, R.id.sounds_switch)).isChecked());
        // Tapping the row flips the switch and keeps the change with no save step, as the reopened
        // screen and UserPreferences show.
        tap(settings, "Sounds");

        settings = open(account, "Settings");
        assertFalse(((SwitchCompat) view(settings, R.id.sounds_switch)).isChecked());
        assertTrue(((SwitchCompat) view(settings, R.id.vibration_switch)).isChecked());
        assertFalse(UserPreferences.getInstance().isSoundsEnabled());
    }

    @Test
    public void savedCardTappedIsRemovedUnlessTheEngineRefuses() {
        Activity account = account();
        Activity cards = open(account, "Payment methods");
        assertTrue(texts(cards).contains("•••• 3331"));

        // The first remove fails once, so the card stays listed. The second remove goes through,
        // and reopening the list confirms the card is gone.
        EngineCore.get().failNext("creditCards.remove", 503, "Service Unavailable");
        click(cards, R.id.remove);
        assertTrue(texts(cards).contains("•••• 3331"));

        click(cards, R.id.remove);
        assertFalse(texts(cards).contains("•••• 3331"));
        assertFalse(texts(open(account, "Payment methods")).contains("•••• 3331"));
    }

    @Test
    public void aboutListsTheAppsAndLinksTheSite() {
        Activity about = open(account(), "About us");
        assertTrue(texts(about).containsAll(Arrays.asList("Mimevan Plus", "Mimevan")));

        tap(about, "Visit our website");
        Intent site = started(about);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://localhost/", site.getDataString());
    }
}
