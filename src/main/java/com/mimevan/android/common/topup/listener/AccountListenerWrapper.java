/*
 * Forwards account events to a delegate unchanged, except login failures. Those first pass through
 * ServiceFactory.translateError, and the delegate receives the returned pair's code and message.
 */
package com.mimevan.android.common.topup.listener;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.mimevan.android.common.location.ServiceFactory;
import com.mimevan.api.listener.IAccountListener;

public class AccountListenerWrapper implements IAccountListener {

    private final IAccountListener delegate;

    /**
     * The delegate is stored as given and used for every event.
     */
    public AccountListenerWrapper(@NonNull IAccountListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onLoginSucceeded() {
        delegate.onLoginSucceeded();
    }

    @Override
    public void onLoginFailed(int errorType, String error) {
        Pair<Integer, String> result = ServiceFactory.translateError(errorType, error);

        delegate.onLoginFailed(result.first, result.second);
    }

    @Override
    public void onDisconnected() {
        delegate.onDisconnected();
    }

    @Override
    public void onConnected() {
        delegate.onConnected();
    }
}
