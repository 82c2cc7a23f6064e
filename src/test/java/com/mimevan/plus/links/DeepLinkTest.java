/*
 * Drives links through DeepLinkActivity_ the way a VIEW intent would arrive, and checks where each
 * one lands. follow clears the record of started activities, starts the handler, requires it to
 * finish, and returns whatever it started. openOnMain and openSeparately build on follow: the
 * first replays the intent into the running main activity as a new intent and reads
 * left_container, the second starts the fragment host and reads fragment_container. Each test
 * signs in or launches first, because the session state decides whether a link goes to its screen
 * or to sign-in.
 */
package com.mimevan.plus.links;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mimevan.android.common.fragments.settings.PaymentsFragment;
import com.mimevan.android.common.model.SignInStep;
import com.mimevan.plus.R;
import com.mimevan.plus.account.JoinNowFragment;
import com.mimevan.plus.account.SignInFragment;
import com.mimevan.plus.activities.DeepLinkActivity_;
import com.mimevan.plus.activities.FragmentHostActivity_;
import com.mimevan.plus.activities.LoginActivity_;
import com.mimevan.plus.activities.MainActivity_;
import com.mimevan.plus.activity.recharge.RechargeAgainFragmentImpl;
import com.mimevan.plus.contacts.ContactsTabsFragment;
import com.mimevan.plus.recharge.RechargeFragmentBinder;
import com.mimevan.plus.signin.SessionCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Links of the app's scheme and of http(s)://localhost/go, opened as the device opens them. */
public class DeepLinkTest extends SessionCase {

    /**
     * Prefix shared by the screen links; the tests append a screen name, so SCREEN + "recharge"
     * asks for the recharge screen.
     */
    private static final String SCREEN = "mimevanplus://?action=open_screen&screen_name=";

    /** Opens the link; returns what it started (resolved), or null. */
    private static Intent follow(Activity any, String link) {
        // Clearing first means started() below can only report what this link started, not
        // something left over from an earlier step.
        clearStarted(any);
        Activity handler = start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(any, DeepLinkActivity_.class));
        // The handler only passes the link on, so it must finish itself whether or not it forwards
        // anything.
        assertTrue(handler.isFinishing());
        // Null means the link was dropped; linkRules relies on that.
        return started(any);
    }

    /** Opens the link on the running main screen (singleTop: the intent comes as a new intent) and returns the screen shown. */
    private static Class<?> openOnMain(Activity main, String link) {
        Intent intent = follow(main, link);
        // Links to these screens must go back to the main activity rather than to a new host.
        assertEquals(MainActivity_.class.getName(), intent.getComponent().getClassName());
        // Calling onNewIntent directly stands in for the system delivering the intent to the
        // already running singleTop activity, so the same main instance is reused for every link.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, intent);
        idle();
        return shown(main, R.id.left_container);
    }

    /**
     * Opens the link and, since these screens are expected in FragmentHostActivity_, starts that
     * host and returns the fragment in its fragment_container.
     */
    private static Class<?> openSeparately(Activity main, String link) {
        Intent intent = follow(main, link);
        assertEquals(FragmentHostActivity_.class.getName(), intent.getComponent().getClassName());
        return shown(start(intent), R.id.fragment_container);
    }

    @Test
    public void screenLinksOpenTheirScreens() {
        Activity main = signIn("demo.user", "secret123");

        // activity.history and activity.quick both land on RechargeAgainFragmentImpl, while
        // recharge lands on RechargeFragmentBinder.
        assertEquals(RechargeAgainFragmentImpl.class, openOnMain(main, SCREEN + "activity.history"));
        assertEquals(RechargeFragmentBinder.class, openOnMain(main, SCREEN + "recharge"));
        assertEquals(RechargeAgainFragmentImpl.class, openOnMain(main, SCREEN + "activity.quick"));
        assertEquals(ContactsTabsFragment.class, openSeparately(main, SCREEN + "recharge.contacts"));
        assertEquals(PaymentsFragment.class, openSeparately(main, SCREEN + "account.contact_us"));
    }

    @Test
    public void signedOutLinkOpensSignInThenItsScreen() {
        Activity welcome = launch();
        Intent join = follow(welcome, SCREEN + "join");
        // Signed out, the join link goes to sign-in with the JOIN_NOW step in its extra, and that
        // step selects JoinNowFragment.
        assertEquals(SignInStep.JOIN_NOW, join.getSerializableExtra("extra.LOGIN_ACTIVITY_FRAGMENT"));
        assertEquals(JoinNowFragment.class, shown(start(join), R.id.fragment_container));

        Intent signIn = follow(welcome, "http://localhost/go?action=open_screen&screen_name=activity.history");
        assertEquals(LoginActivity_.class.getName(), signIn.getComponent().getClassName());
        Activity login = start(signIn);
        assertEquals(SignInFragment.class, shown(login, R.id.fragment_container));
        type(login, R.id.username, "demo.user");
        type(login, R.id.password, "secret123");
        click(login, R.id.btn_sign_in);
        // Signing in starts the main activity; the looper then runs for 300 ms so the link held
        // through sign-in can be passed on.
        Activity main = start(started(login));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        // The held link comes back as an intent the main activity starts for itself, and replaying
        // it shows the screen first asked for.
        Intent replayed = started(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, replayed);
        idle();
        assertEquals(RechargeAgainFragmentImpl.class, shown(main, R.id.left_container));
    }

    @Test
    public void linkRules() {
        Activity main = signIn("demo.user", "secret123");

        // Each of these is dropped: an unknown screen name, another scheme, a missing action, and
        // the signin screen while already signed in.
        assertNull("unknown screen", follow(main, SCREEN + "nowhere"));
        assertNull("other scheme", follow(main, "otherapp://?action=open_screen&screen_name=recharge"));
        assertNull("no action", follow(main, "mimevanplus://?screen_name=recharge"));
        assertNull("sign-in while signed in", follow(main, SCREEN + "signin"));

        Intent page = follow(main, "mimevanplus://?action=open_link&url=http%3A%2F%2Flocalhost%2Fpromo%3Fid%3D7");
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://localhost/promo?id=7", page.getDataString());
    }
}
