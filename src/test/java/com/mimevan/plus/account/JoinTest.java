/*
 * Exercises the sign-up form reached from the login screen's Join button, inside the same
 * activity. Tests type into the fields and move focus with leave(), because the username check
 * reacts to leaving the field. They then read field errors, dialog texts and the accounts the stub
 * engine has stored. The tests cover a join that goes on into sign-in, a taken username and
 * e-mail, refused input, a failed addUser call and the Back confirmation.
 */
package com.mimevan.plus.account;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.mimevan.plus.R;
import com.mimevan.plus.activities.MainActivity_;
import com.mimevan.stubs.engine.EngineCore;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JoinTest extends AccountTestBase {

    /**
     * Returns the login activity itself, because the join form opens inside it; callers keep using
     * the same Activity for the form and for the sign-in that follows.
     */
    private Activity openJoin() {
        Activity login = launch();
        click(login, R.id.btn_join);
        return login;
    }

    /**
     * Fills the form in screen order. leave() after the username and the e-mail moves focus to the
     * next field, so any check tied to leaving those fields runs before the rest is typed.
     */
    private static void fill(Activity a, String fullName, String username, String email, String phone, String password) {
        type(a, R.id.etFullName, fullName);
        type(a, R.id.etUsername, username);
        leave(a, R.id.etUsername, R.id.etEmail);
        type(a, R.id.etEmail, email);
        leave(a, R.id.etEmail, R.id.etPhoneNumber);
        type(a, R.id.etPhoneNumber, phone);
        type(a, R.id.etPassword, password);
    }

    @Test
    public void newAccountJoinsThenSignsIn() {
        Activity a = openJoin();
        fill(a, "New Person", "new.person", "new.person@mail.example", "+14155550123", "newpass1");
        // Leaving the username field has already run its check, and a name the engine does not
        // hold gets no error.
        assertNull(error(a, R.id.etUsername));
        click(a, R.id.btnJoin);

        assertEquals("Welcome!", dialogTexts().get(0));
        EngineCore.Account account = EngineCore.get().account("new.person");
        assertEquals("new.person@mail.example", account.email);
        assertEquals("+14155550123", account.mobile);
        // Dismissing the welcome dialog returns to sign-in with the new username filled in, so
        // only the password is typed.
        press(DialogAction.POSITIVE);

        assertTrue(texts(a).contains("new.person"));
        type(a, R.id.password, "newpass1");
        click(a, R.id.btn_sign_in);
        assertTrue(follow(a) instanceof MainActivity_);
    }

    @Test
    public void takenUsernameAndPickedEmailAreMarked() {
        Activity a = openJoin();
        // This differs from demo.user only in letter case, yet it is still reported as taken.
        type(a, R.id.etUsername, "Demo.User");
        leave(a, R.id.etUsername, R.id.etEmail);
        assertEquals("This username is already taken", error(a, R.id.etUsername));

        // The e-mail picker the form opens returns a registered address: it is checked at once.
        grantRequestedPermissions(a);
        // Drains every activity started for a result and answers only the account chooser, with an
        // address the engine already holds; idle() lets the form react to that answer.
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(a).getNextStartedActivityForResult()) != null) {
            if ("com.google.android.gms.common.account.CHOOSE_ACCOUNT".equals(request.intent.getAction())) {
                shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK,
                        new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "demo.user@mail.example"));
                idle();
            }
        }
        assertEquals("This e-mail address is already registered", error(a, R.id.etEmail));
    }

    @Test
    public void emptyShortAndFailedJoinsAreRefused() {
        Activity a = openJoin();
        fill(a, "", "kai", "kai@mail.example", "+14155550123", "abc");
        click(a, R.id.btnJoin);
        assertEquals("Full name is required", error(a, R.id.etFullName));
        assertNull(dialog());

        type(a, R.id.etFullName, "A B");
        click(a, R.id.btnJoin);
        // Sign-in takes no username under 6 characters, so join refuses it too.
        assertEquals("Use 6 to 32 letters, digits, dots, dashes or underscores", error(a, R.id.etUsername));
        assertEquals("Use at least 6 characters", error(a, R.id.etPassword));
        assertNull(error(a, R.id.etEmail));
        // Neither refused click created a kai account in the engine.
        assertNull(EngineCore.get().account("kai"));

        type(a, R.id.etUsername, "abcdef");
        type(a, R.id.etPassword, "abcdef1");
        // The input is now valid, so this click reaches addUser, which failNext forces to fail
        // once with 500.
        EngineCore.get().failNext("loginHelper.addUser", 500, "Server error");
        click(a, R.id.btnJoin);
        assertEquals("Account not created", dialogTexts().get(0));
        assertNull(EngineCore.get().account("abcdef"));
    }

    @Test
    public void backAsksBeforeDiscardingAHalfFilledForm() {
        Activity a = openJoin();
        type(a, R.id.etUsername, "half.done");
        leave(a, R.id.etUsername, R.id.etEmail);

        a.onBackPressed();
        idle();
        assertEquals("Leave sign-up?", dialogTexts().get(0));
        // Positive keeps the user on the form with what they typed. Negative, below, discards the
        // form, and the login screen's Join button is found again.
        press(DialogAction.POSITIVE);
        assertEquals("half.done", ((android.widget.TextView) view(a, R.id.etUsername)).getText().toString());

        a.onBackPressed();
        idle();
        press(DialogAction.NEGATIVE);
        assertNull(a.findViewById(R.id.etUsername));
        view(a, R.id.btn_join);
    }
}
