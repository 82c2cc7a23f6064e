/*
 * Static entry point for the sound effects interface which, unlike its siblings, is served by an
 * Android class and not a JNI one; it has no instances.
 */
package com.mimevan.api.phone;

import com.mimevan.api.ISoundEffects;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.android.AndroidSoundEffects;

public final class SoundEffects {

    private SoundEffects() { }

    /**
     * Builds a new AndroidSoundEffects on each call. Sounds play on the Android side, so phone is
     * not asked; the player and tone generator are shared by all instances.
     */
    public static ISoundEffects getInterface(IPhone phone) {
        return new AndroidSoundEffects();
    }
}
