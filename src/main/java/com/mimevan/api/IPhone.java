/*
 * Engine lifecycle contract: initialize with AppSettings, pause and resume with the app, release
 * at the end, and get audio controls for the microphone and speakers.
 */
package com.mimevan.api;

import com.mimevan.api.listener.AsyncCallback;

/**
 * The engine itself: started once with the app's settings, paused and resumed with the app.
 */
public interface IPhone {
    void initialize(AppSettings appSettings);
    String version();
    void setConfigLoadedListener(AsyncCallback callback);

    void pause();
    void resume();
    void release();

    IAudioControl microphone();
    IAudioControl speakers();
}
