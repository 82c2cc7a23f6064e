/*
 * Adapts a call listener so that each call event is re-delivered through JNIMainThread: ringing,
 * established, busy, hung up and error. Every event carries the call index, which is captured in a
 * Runnable along with any error details and handed to post. post drops the event with an error log
 * if no listener was given.
 */
package com.mimevan.api.phone.engine.jni;

import android.util.Log;

import com.mimevan.api.listener.ICallListener;

/** Wrapper that fires {@link ICallListener} callbacks on main thread. */
public class JNICallListenerWrapper implements ICallListener {

    /**
     * Given once to the constructor; if it is null, every event becomes a logged no-op.
     */
    private ICallListener listener;

    public JNICallListenerWrapper(ICallListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCallRinging(final int index) {
        post(new Runnable() {
            @Override
            public void run() {
                // The index is passed through unchanged, so the listener sees exactly the value
                // native code reported.
                listener.onCallRinging(index);
            }
        });
    }

    @Override
    public void onCallEstablished(final int index) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCallEstablished(index);
            }
        });
    }

    @Override
    public void onCallBusy(final int index) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCallBusy(index);
            }
        });
    }

    @Override
    public void onCallHungUp(final int index) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCallHungUp(index);
            }
        });
    }

    @Override
    public void onCallError(final int index, final int errorDetail, final String errorMessage) {
        // All three values are final so the Runnable carries them to the listener when it runs
        // later.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCallError(index, errorDetail, errorMessage);
            }
        });
    }

    /**
     * Post the task to main thread
     * @param task runnable task
     */
    private void post(Runnable task) {
        // Checked when posting only; the queued Runnable calls listener without checking again.
        if (listener != null) {
            JNIMainThread.post(task);
        } else {
            Log.e(getClass().getSimpleName(), "ICallListener callback not fired because listener is NULL");
        }
    }

}
