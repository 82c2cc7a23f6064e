/*
 * Stands in for the native side of JNISupport (support tickets) under Robolectric: tickets are
 * kept with their attachments (files are read when attached; "logs" are the files of the engine's
 * log folder) and submitAll sends every pending one. Tests read them in EngineCore.get().tickets.
 */
package com.mimevan.stubs.engine;

import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.engine.jni.JNISupport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = JNISupport.class, isInAndroidSdk = false)
public class ShadowJNISupport {

    private AsyncCallback listener;

    @Implementation
    protected void setListener(AsyncCallback listener) {
        this.listener = listener;
    }

    @Implementation
    protected String createOnlineTicket(String summary, String description) {
        return EngineCore.get().createTicket(summary, description);
    }

    @Implementation
    protected void attachFile(String id, String path, boolean removeAfter, String filename) {
        EngineCore.get().attachFile(id, path, removeAfter, filename);
    }

    @Implementation
    protected void attachLogs(String id, boolean removeAfter) {
        EngineCore.get().attachLogs(id, removeAfter);
    }

    @Implementation
    protected void submitAll() {
        EngineCore.Reply reply = Callbacks.queuedFailure("support.submitAll");
        Callbacks.reply(listener, reply != null ? reply : EngineCore.get().submitTickets());
    }
}
