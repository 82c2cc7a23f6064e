/*
 * Stands in for the native side of JNIReseller under Robolectric: only the wallet information of
 * the signed-in account (its own wallet, and the reseller wallet when it has the RESELLER role).
 */
package com.mimevan.stubs.engine;

import com.mimevan.api.Wallet;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.engine.jni.JNIReseller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = JNIReseller.class, isInAndroidSdk = false)
public class ShadowJNIReseller {

    private AsyncCallback walletListener;
    private boolean loaded;
    private boolean reseller;

    @Implementation
    protected void setLoadWalletInfoListener(AsyncCallback listener) {
        walletListener = listener;
    }

    @Implementation
    protected void loadWalletInfo() {
        EngineCore.Reply reply = Callbacks.queuedFailure("reseller.loadWalletInfo");
        if (reply == null) {
            reply = EngineCore.get().checkWallet();
            loaded = reply.ok();
            reseller = loaded && EngineCore.get().isReseller();
        }
        Callbacks.reply(walletListener, reply);
    }

    /** Wallet carries no field yet (the app reads none); the balance is in EngineCore's account. */
    @Implementation
    protected Wallet userWalletInfo() {
        return loaded ? new Wallet() : null;
    }

    @Implementation
    protected Wallet resellerWalletInfo() {
        return reseller ? new Wallet() : null;
    }
}
