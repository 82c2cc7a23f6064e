/*
 * Exercises sign-in through the login screen and the login controller against the engine stub: the
 * form, refusal dialogs, cancelling, silent re-login and sign-out. Each test starts from launch or
 * from the inherited signIn helper. EngineCore's failNext queues a failure for the next call of a
 * named method, and closeSession drops the engine's session. Fragment checks read the login
 * container with shown, and checks of started activities first empty the queue with clearStarted.
 */
package com.mimevan.plus.signin;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.android.common.location.LoginController;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.plus.R;
import com.mimevan.plus.account.ForgotPasswordFragment;
import com.mimevan.plus.account.SignInFragment;
import com.mimevan.plus.activities.LoginActivity_;
import com.mimevan.plus.activities.MainActivity_;
import com.mimevan.plus.activities.SilentLoginActivityPlus_;
import com.mimevan.plus.account.WelcomeFragment;
import com.mimevan.stubs.engine.EngineCore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Sign in, silent re-login and sign-out, from the app's start. */
public class SignInTest extends SessionCase {

    private static void submit(Activity login, String username, String password) {
        // Fills both fields and taps sign in. The sign-in form must already be showing, which the
        // tests arrange by tapping the welcome screen's sign-in button first.
        type(login, R.id.username, username);
        type(login, R.id.password, password);
        click(login, R.id.btn_sign_in);
    }

    @Test
    public void signInReachesMainScreenAndStoresCredentials() {
        Activity main = signIn("demo.user", "secret123");

        assertTrue(main instanceof MainActivity_);
        assertTrue(EngineCore.get().signedIn());
        assertEquals("demo.user", UserPreferences.getInstance().getUsername());
        assertEquals("secret123", UserPreferences.getInstance().getPassword());
    }

    @Test
    public void shortPasswordIsRefusedOnTheForm() {
        Activity login = launch();
        // The first tap, on the welcome screen, opens the sign-in form.
        click(login, R.id.btn_sign_in);
        // Queues a failure for the next account.login call before the four-character password is
        // submitted.
        EngineCore.get().failNext("account.login", 500, "reached");
        submit(login, "demo.user", "secr");

        assertEquals(SignInFragment.class, shown(login, R.id.fragment_container));
        // The form stays on SignInFragment and shows the wrong-password error on the password
        // field.
        assertEquals(login.getString(R.string.sign_in_wrong_password), ((EditText) view(login, R.id.password)).getError().toString());
        assertNotNull("the engine was asked", EngineCore.get().takeFailure("account.login"));
    }

    @Test
    public void refusedSignInsShowTheirDialogs() {
        Activity login = launch();
        click(login, R.id.btn_sign_in);

        // A 503 from account.login brings up the cannot-connect dialog.
        EngineCore.get().failNext("account.login", 503, "Service Unavailable");
        submit(login, "demo.user", "secret123");
        assertTrue(dialogText().contains(login.getString(R.string.cannot_connect)));
        dialog().dismiss();

        // An account that is not verified gets its own dialog header.
        submit(login, "waiting.user", "waiting123");
        assertTrue(dialogText().contains(login.getString(R.string.login_failed_not_verified_header)));
        dialog().dismiss();

        // A wrong password leaves the engine signed out, and the negative action of its dialog
        // opens the forgot-password form.
        submit(login, "demo.user", "secret124");
        assertTrue(dialogText().contains(login.getString(R.string.incorrect_login_password)));
        assertFalse(EngineCore.get().signedIn());
        press(DialogAction.NEGATIVE);
        assertEquals(ForgotPasswordFragment.class, shown(login, R.id.fragment_container));
    }

    @Test
    public void backDuringProgressCancelsTheLogin() {
        Activity login = launch();
        click(login, R.id.btn_sign_in);
        type(login, R.id.username, "demo.user");
        type(login, R.id.password, "secret123");
        // The button is clicked directly and only the pending fragment transactions are run, so
        // the login is still in progress when Back is pressed.
        view(login, R.id.btn_sign_in).performClick();
        ((LoginActivity_) login).getSupportFragmentManager().executePendingTransactions();

        login.onBackPressed();
        idle();

        assertEquals(SignInFragment.class, shown(login, R.id.fragment_container));
        assertFalse(EngineCore.get().signedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signInWhileSignedInAnswersTheNewCaller() {
        Activity main = signIn("demo.user", "secret123");
        // A one-element array lets the anonymous callback set a flag that the test then reads.
        final boolean[] answered = {false};

        // Calling the controller again while already signed in must still answer this new callback
        // with success.
        LoginController.getInstance().signIn("demo.user", "secret123", new AsyncCallback() {
            @Override
            public void onSucceeded() {
                answered[0] = true;
            }

            @Override
            public void onFailed(int code, String message) {
            }
        }, main);
        idle();

        assertTrue(answered[0]);
    }

    @Test
    public void lostSessionSignsInAgainWithoutTheForm() {
        Activity main = signIn("demo.user", "secret123");
        // Drops the engine's session while the stored credentials stay in place.
        EngineCore.get().closeSession();
        clearStarted(main);

        Activity restored = start(new Intent(main, MainActivity_.class));
        // Restarting the main screen without a session first starts the silent login activity.
        Intent next = started(restored);
        assertEquals(SilentLoginActivityPlus_.class.getName(), next.getComponent().getClassName());
        Activity silent = start(next);

        assertTrue(EngineCore.get().signedIn());
        // Silent login signs in and finishes, leaving the restored main screen in place.
        assertTrue(silent.isFinishing());
        assertFalse(restored.isFinishing());
    }

    @Test
    public void silentLoginWithAStalePasswordOpensTheLoginScreen() {
        Activity main = signIn("demo.user", "secret123");
        EngineCore.get().closeSession();
        // Changing the engine's password for the account makes the saved password stale.
        EngineCore.get().account("demo.user").password = "changed99";
        clearStarted(main);

        Activity silent = start(new Intent(main, SilentLoginActivityPlus_.class));
        Intent next = started(silent);
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        // The login screen is started with FLAG_ACTIVITY_NEW_TASK set on the intent.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Activity login = start(next);

        assertEquals(SignInFragment.class, shown(login, R.id.fragment_container));
        // It opens on the sign-in form, with the incorrect-password dialog showing.
        assertTrue(dialogText().contains(login.getString(R.string.incorrect_login_password)));
    }

    @Test
    public void signOutWithoutAutoLoginReturnsToLoginAndTheNextStartAsks() {
        Activity main = signIn("demo.user", "secret123");
        // Dismisses the dialog shown after sign-in, so dialog() later returns the logout dialog.
        dialog().dismiss();
        clearStarted(main);

        click(main, R.id.logout);
        MaterialDialog logout = (MaterialDialog) dialog();
        CheckBox autoLogin = logout.getCustomView().findViewById(R.id.cbAutoLogin);
        assertTrue(autoLogin.isChecked());
        // Auto-login starts checked; the click unchecks it before the negative action signs out.
        autoLogin.performClick();
        press(DialogAction.NEGATIVE);

        assertFalse(EngineCore.get().signedIn());
        assertTrue(main.isFinishing());
        // With auto-login off, the saved password is cleared to an empty string.
        assertEquals("", UserPreferences.getInstance().getPassword());
        Activity login = start(started(main));
        assertEquals(WelcomeFragment.class, shown(login, R.id.fragment_container));

        // A later launch shows the welcome screen and starts nothing, since no password is left to
        // sign in with.
        Activity again = launch();
        assertEquals(WelcomeFragment.class, shown(again, R.id.fragment_container));
        assertNull(started(again));
        assertFalse(EngineCore.get().signedIn());
    }
}
