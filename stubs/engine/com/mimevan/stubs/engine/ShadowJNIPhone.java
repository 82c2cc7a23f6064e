/*
 * Stands in for the native side of JNIPhone (engine start-up, version, pause/resume, the
 * configuration-loaded callback) under Robolectric.
 */
package com.mimevan.stubs.engine;

import android.content.Context;

import com.mimevan.api.AppSettings;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.engine.jni.JNIPhone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = JNIPhone.class, isInAndroidSdk = false)
public class ShadowJNIPhone {

    private AsyncCallback configLoadedListener;

    /** The stand-in keeps its state in memory and needs no context. */
    @Implementation
    protected static void setAndroidContext(Context context) {
    }

    @Implementation
    protected void setConfigLoadedListener(AsyncCallback listener) {
        configLoadedListener = listener;
    }

    /** Starts the engine with the app's folders and language; the configuration then counts as loaded. */
    @Implementation
    protected void initialize(AppSettings settings) {
        EngineCore.Reply failure = Callbacks.queuedFailure("phone.initialize");
        EngineCore.Reply reply = failure != null ? failure : EngineCore.get().initialize(
                settings == null ? null : settings.getDataFolder(),
                settings == null ? null : settings.getLogsFolder(),
                settings == null ? null : settings.getLanguage());
        Callbacks.reply(configLoadedListener, reply);
    }

    @Implementation
    protected String version() {
        return EngineCore.get().version;
    }

    @Implementation
    protected void pause() {
        EngineCore.get().paused = true;
    }

    @Implementation
    protected void resume() {
        EngineCore.get().paused = false;
    }
}
