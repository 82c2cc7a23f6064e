/*
 * Loads the wallet info through the reseller service from one shared instance and allows only one
 * load at a time. loadWalletInfo sets loadInProgress under the lock and stores the caller's
 * callback. The shared WalletCallback then clears the flag, records whether the balance loaded,
 * calls and drops the stored callback, and broadcasts an event on success.
 */
package com.mimevan.android.common.commerce;

import android.content.Intent;
import android.support.annotation.Nullable;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.location.LoginController;
import com.mimevan.android.common.location.ServiceFactory;
import com.mimevan.android.common.model.ProductType;
import com.mimevan.api.IReseller;
import com.mimevan.api.listener.AsyncCallback;

/**
 * Loads the wallet info
 */
public class WalletManager {

    private boolean balanceLoaded;
    /**
     * Guarded by lock. While it is true, further loadWalletInfo calls do nothing and their
     * callbacks are never called.
     */
    private boolean loadInProgress;

    private final LoginController session;
    private final WalletCallback walletListener;
    private AsyncCallback callback;

    private ProductType productType;

    private final IReseller reseller;

    private final Object lock = new Object();

    private WalletManager() {
        session = LoginController.getInstance();
        walletListener = new WalletCallback();
        productType = BaseApplication.getConfig().preferences;
        reseller = ServiceFactory.newReseller();
    }

    private static WalletManager instance = new WalletManager();

    public static WalletManager getInstance() {
        return instance;
    }

    public void loadWalletInfo(@Nullable AsyncCallback callback) {
        synchronized (lock) {
            if (session.isSignedIn()) {
                if (!loadInProgress) {
                    this.callback = callback;
                    reseller.setLoadWalletInfoListener(walletListener);
                    reseller.loadWalletInfo();
                    // The flag is set inside the same lock that tested it, so two callers cannot
                    // both start a load.
                    loadInProgress = true;
                }
            } else {
                AppHelper.failNotSignedIn(callback);
            }
        }
    }

    private class WalletCallback implements AsyncCallback {
        public void onSucceeded() {
            AppLog.logDebug(WalletCallback.class, "onSucceeded()");
            balanceLoaded = true;
            synchronized (lock) {
                loadInProgress = false;
            }
            if (callback != null) {
                callback.onSucceeded();
                // Clearing the callback after use means each stored callback runs at most once.
                callback = null;
            }
            BaseBroadcastReceiver.sendBroadcast(new Intent("com.mimevan.common.event.WALLET_BALANCE_LOADED"));
        }

        public void onFailed(int errorCode, String errorMessage) {
            AppLog.logDebug(WalletCallback.class, "onFailed(" + errorCode + ", " + errorMessage + ")");
            // A failure also resets the flag, so a later call can retry, and no broadcast is sent.
            balanceLoaded = false;
            synchronized (lock) {
                loadInProgress = false;
            }
            if (callback != null) {
                callback.onFailed(errorCode, errorMessage);
                callback = null;
            }
        }
    }
}
