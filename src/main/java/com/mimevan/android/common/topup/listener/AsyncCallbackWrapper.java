/*
 * Forwards success straight to the delegate. Each failure first goes through
 * ServiceFactory.translateError, and the delegate receives the translated code and message.
 */
package com.mimevan.android.common.topup.listener;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.mimevan.android.common.location.ServiceFactory;
import com.mimevan.api.listener.AsyncCallback;

public class AsyncCallbackWrapper implements AsyncCallback {

    private final AsyncCallback delegate;

    /**
     * The delegate is stored as given for the wrapper's lifetime.
     */
    public AsyncCallbackWrapper(@NonNull AsyncCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSucceeded() {
        delegate.onSucceeded();
    }

    @Override
    public void onFailed(int errorType, String error) {
        Pair<Integer, String> result = ServiceFactory.translateError(errorType, error);

        delegate.onFailed(result.first, result.second);
    }
}
