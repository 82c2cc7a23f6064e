/*
 * Stands in for the native engine's way of answering: it works on its own thread and its results
 * reach the Java listeners later, on the main thread. Here every answer is posted to the main
 * looper (tests idle it to deliver them).
 */
package com.mimevan.stubs.engine;

import android.os.Handler;
import android.os.Looper;

import com.mimevan.api.listener.AsyncCallback;

final class Callbacks {

    private Callbacks() { }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Delivers the reply to the listener (if any) on the main thread. */
    static void reply(final AsyncCallback listener, final EngineCore.Reply reply) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (reply.ok()) {
                    listener.onSucceeded();
                } else {
                    listener.onFailed(reply.code, reply.message);
                }
            }
        });
    }

    /** The failure a test queued for this operation (EngineCore.failNext), or null. */
    static EngineCore.Reply queuedFailure(String operation) {
        return EngineCore.get().takeFailure(operation);
    }
}
