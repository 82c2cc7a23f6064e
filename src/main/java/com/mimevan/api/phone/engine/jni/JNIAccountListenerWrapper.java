/*
 * Adapts an account listener so that each login and connection event is handed to JNIMainThread
 * instead of running on the thread that reported it. Each callback captures its arguments in a
 * Runnable and passes it to post. post checks the held listener when the task is posted; with no
 * listener, the event is logged as an error and dropped. The Runnable reads the field again when
 * it finally runs.
 */
package com.mimevan.api.phone.engine.jni;

import android.util.Log;

import com.mimevan.api.listener.IAccountListener;

/** Wrapper that fires {@link IAccountListener} callbacks on main thread. */
public class JNIAccountListenerWrapper implements IAccountListener {

    /**
     * Set once by the constructor and may be null, in which case every callback is only logged.
     */
    private IAccountListener listener;

    public JNIAccountListenerWrapper(IAccountListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoginSucceeded() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginSucceeded();
            }
        });
    }

    @Override
    public void onLoginFailed(final int errorDetail, final String errorMessage) {
        // errorDetail and errorMessage are final so the anonymous Runnable can capture them and
        // deliver them unchanged when it runs later.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLoginFailed(errorDetail, errorMessage);
            }
        });
    }

    @Override
    public void onDisconnected() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDisconnected();
            }
        });
    }

    @Override
    public void onConnected() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConnected();
            }
        });
    }

    /**
     * Post the task to main thread
     * @param task runnable task
     */
    private void post(Runnable task) {
        if (listener != null) {
            JNIMainThread.post(task);
        } else {
            Log.e(getClass().getSimpleName(), "IAccountListener callback not fired because listener is NULL");
        }
    }

}
