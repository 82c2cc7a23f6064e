/*
 * Covers both halves of password reset. One is the forgot-password form, which asks the stub
 * engine to mail a link. The other is the form opened from that link, which sets the new password.
 * requestResetLink skips the UI by calling the engine directly and returns the link from the last
 * mail. Later tests open that link, and one spends it directly so the open form holds a link that
 * is no longer valid.
 */
package com.mimevan.plus.account;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.mimevan.plus.R;
import com.mimevan.plus.activities.LoginActivity_;
import com.mimevan.plus.activities.MainActivity_;
import com.mimevan.stubs.engine.EngineCore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordResetTest extends AccountTestBase {

    private static String requestResetLink() {
        EngineCore.get().resetPassword("demo.user", "demo.user@mail.example");
        return EngineCore.get().lastMail().link;
    }

    private static void newPassword(Activity a, String password, String again) {
        type(a, R.id.pass1, password);
        type(a, R.id.pass2, again);
        click(a, R.id.submit);
    }

    @Test
    public void forgotPasswordMailsAResetLink() {
        Activity a = launch();
        click(a, R.id.btn_sign_in);
        click(a, R.id.btn_forgot_pswd);
        type(a, R.id.etUsername, "demo.user");
        type(a, R.id.etEmail, "demo.user@mail.example");
        click(a, R.id.submit);

        assertEquals("Done!", dialogTexts().get(0));
        EngineCore.Mail mail = EngineCore.get().lastMail();
        assertEquals("demo.user@mail.example", mail.to);
        assertTrue(mail.link.contains("/reset-password/"));
        press(DialogAction.POSITIVE);
        view(a, R.id.btn_forgot_pswd);
    }

    @Test
    public void forgotPasswordFromAFailedSignInShowsItsFailure() {
        Activity a = launch();
        click(a, R.id.btn_sign_in);
        type(a, R.id.username, "demo.user");
        type(a, R.id.password, "wrongpass");
        click(a, R.id.btn_sign_in);
        // Negative on the failed sign-in dialog opens the forgot-password form, which the next
        // lines fill in.
        press(DialogAction.NEGATIVE);

        type(a, R.id.etUsername, "nobody.here");
        type(a, R.id.etEmail, "demo.user@mail.example");
        click(a, R.id.submit);
        // The dialog's texts come in order as title, message and then the single OK button.
        assertEquals("[Password reset failed, No account with this username, OK]", dialogTexts().toString());
        press(DialogAction.POSITIVE);

        type(a, R.id.etUsername, "demo.user");
        type(a, R.id.etEmail, "agent.user@mail.example");
        click(a, R.id.submit);
        assertEquals("[Password reset failed, This e-mail address does not belong to the account, OK]", dialogTexts().toString());
    }

    @Test
    public void resetLinkSetsANewPasswordThatSignsIn() {
        // The reset link opens in the login activity, which shows the pass1/pass2 fields.
        Activity a = open(requestResetLink());
        assertTrue(a instanceof LoginActivity_);
        newPassword(a, "brandnew1", "brandnew1");

        assertEquals("brandnew1", EngineCore.get().account("demo.user").password);
        // The new password is stored, and the app goes straight on to the main screen without
        // asking for a separate sign-in.
        assertTrue(follow(a) instanceof MainActivity_);
    }

    @Test
    public void resetFormRefusesMismatchedShortAndUsedLinks() {
        String link = requestResetLink();
        Activity a = open(link);
        newPassword(a, "brandnew1", "brandnew2");
        assertEquals("The passwords do not match.", error(a, R.id.pass2));

        newPassword(a, "abc", "abc");
        // Advances the main looper one second before reading the short-password error; the engine
        // still holds the old password.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Use at least 6 characters", error(a, R.id.pass1));
        assertEquals("secret123", EngineCore.get().account("demo.user").password);

        // Takes the token after /reset-password/ up to any query string, so
        // .../reset-password/t1?x=1 gives t1. Confirming with that token spends it, so the form's
        // own link is no longer valid.
        EngineCore.get().confirmResetPassword(link.replaceAll(".*/reset-password/([^?]*).*", "$1"), "other123");
        newPassword(a, "brandnew1", "brandnew1");
        assertEquals("Failed reset password This reset link is not valid any more", ShadowToast.getTextOfLatestToast());
        assertEquals("other123", EngineCore.get().account("demo.user").password);
    }
}
