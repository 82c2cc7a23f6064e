/*
 * Drives the account activation link end to end against the stub engine. Opening LINK with the
 * right code marks the account verified. The next screen is sign-in with the username already
 * filled in, and signing in reaches the main screen. The second test opens a code the engine does
 * not know, then an activate call forced to fail with 410, and checks the dialog message each one
 * shows.
 */
package com.mimevan.plus.account;

import android.app.Activity;

import com.mimevan.plus.R;
import com.mimevan.plus.activities.MainActivity_;
import com.mimevan.stubs.engine.EngineCore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ActivationLinkTest extends AccountTestBase {

    /**
     * The login is fixed to waiting.user, and each test appends the code: either the account's
     * real activationCode or an unknown one.
     */
    private static final String LINK = "http://localhost/account/activate?login=waiting.user&code=";

    @Test
    public void activationLinkActivatesAndOpensSignIn() {
        EngineCore.Account waiting = EngineCore.get().account("waiting.user");
        Activity link = open(LINK + waiting.activationCode);
        assertTrue(waiting.verified);

        Activity login = next(link);
        assertEquals("Your account is active. Sign in to start.", dialogTexts().get(0));
        assertTrue(texts(login).contains("waiting.user"));
        type(login, R.id.password, "waiting123");
        click(login, R.id.btn_sign_in);
        assertTrue(follow(login) instanceof MainActivity_);
    }

    @Test
    public void unknownAndExpiredLinksShowTheirMessages() {
        open(LINK + "act-unknown");
        assertEquals("This activation link is not valid.", dialogTexts().get(1));

        // failNext makes only the next activate call fail, so the real code is refused as expired
        // and the account stays unverified.
        EngineCore.get().failNext("loginHelper.activate", 410, "Gone");
        open(LINK + EngineCore.get().account("waiting.user").activationCode);
        assertEquals("This activation link has expired. Sign in to get a new one.", dialogTexts().get(1));
        assertFalse(EngineCore.get().account("waiting.user").verified);
    }
}
