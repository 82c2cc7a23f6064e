/*
 * Moves work onto the Android main thread through one Handler bound to the main looper and created
 * on first use. post is synchronized, so concurrent first calls still build only one Handler.
 */
package com.mimevan.api.phone.engine.jni;

import android.os.Handler;
import android.os.Looper;

/** Runs tasks on the Android main thread; the JNI*Wrapper classes deliver callbacks through it. */
public final class JNIMainThread {

    private static Handler handler;

    private JNIMainThread() { }

    /**
     * Queues the task on the main looper, also when called from the main thread itself, so it
     * always runs after the caller returns.
     */
    public static synchronized void post(Runnable task) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(task);
    }
}
