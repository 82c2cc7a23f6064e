/*
 * Posts change notifications for an AsyncChangeCallback through JNIMainThread; when the wrapped
 * listener is null, post logs an error and the notification is lost.
 */
package com.mimevan.api.phone.engine.jni;

import android.util.Log;

import com.mimevan.api.listener.AsyncChangeCallback;

public class JNIAsyncChangeCallbackWrapper implements AsyncChangeCallback {

    private AsyncChangeCallback listener;

    public JNIAsyncChangeCallbackWrapper(AsyncChangeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onChanged() {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onChanged();
            }
        });
    }

    /**
     * The null check happens at posting time; the Runnable reads the listener field again when it
     * runs, with no second check.
     */
    private void post(Runnable task) {
        if (listener != null) {
            JNIMainThread.post(task);
        } else {
            Log.e(getClass().getSimpleName(), "Async changed callback not fired because listener is NULL");
        }
    }

}
