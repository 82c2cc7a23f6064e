/*
 * Adapts an AsyncCallback so success and failure notifications are posted through JNIMainThread
 * rather than run on the reporting thread. Both callbacks wrap their call in a Runnable and hand
 * it to post, which logs and drops the event when no listener was supplied.
 */
package com.mimevan.api.phone.engine.jni;

import android.util.Log;

import com.mimevan.api.listener.AsyncCallback;

/** Wrapper that fires {@link AsyncCallback} callbacks on main thread. */
public class JNIAsyncCallbackWrapper implements AsyncCallback {

    /**
     * Set only in the constructor and may be null; post checks it before each event.
     */
    private AsyncCallback listener;

    public JNIAsyncCallbackWrapper(AsyncCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onSucceeded() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSucceeded();
            }
        });
    }

    @Override
    public void onFailed(final int errorDetail, final String errorMessage) {
        // The failure code and message are captured as finals so they reach the listener unchanged
        // when the task runs.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(errorDetail, errorMessage);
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
            Log.e(getClass().getSimpleName(), "Async callback not fired because listener is NULL");
        }
    }

}
