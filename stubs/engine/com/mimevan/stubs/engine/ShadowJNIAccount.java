/*
 * Stands in for the native side of JNIAccount (sign-in, sign-out, signed-in state) under
 * Robolectric. A wrong username or password gets 403 "Forbidden", an account not yet activated
 * 403 "Not Verified".
 */
package com.mimevan.stubs.engine;

import com.mimevan.api.listener.IAccountListener;
import com.mimevan.api.phone.engine.jni.JNIAccount;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = JNIAccount.class, isInAndroidSdk = false)
public class ShadowJNIAccount {

    private IAccountListener listener;

    /** The login in flight; cancelLogin clears it and its answer is then dropped. */
    private Object pendingLogin;

    @Implementation
    protected void setAccountListener(IAccountListener listener) {
        this.listener = listener;
    }

    @Implementation
    protected void login(final String username, String password) {
        EngineCore.Reply failure = Callbacks.queuedFailure("account.login");
        final EngineCore.Reply reply = failure != null ? failure : EngineCore.get().checkLogin(username, password);
        final IAccountListener target = listener;
        final Object token = new Object();
        pendingLogin = token;
        Callbacks.post(new Runnable() {
            @Override
            public void run() {
                if (pendingLogin != token) {
                    return;
                }
                pendingLogin = null;
                if (reply.ok()) {
                    EngineCore.get().openSession(username);
                }
                if (target != null) {
                    if (reply.ok()) {
                        target.onLoginSucceeded();
                    } else {
                        target.onLoginFailed(reply.code, reply.message);
                    }
                }
            }
        });
    }

    @Implementation
    protected void cancelLogin() {
        pendingLogin = null;
    }

    @Implementation
    protected void logout() {
        pendingLogin = null;
        EngineCore.get().closeSession();
    }

    @Implementation
    protected boolean logged() {
        return EngineCore.get().signedIn();
    }
}
