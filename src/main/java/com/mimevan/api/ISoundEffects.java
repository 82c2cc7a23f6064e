/*
 * Plays a key tone given as a Dtmf constant, or a sound given as an Android resource id.
 */
package com.mimevan.api;

/**
 * Short sounds: key tones and sound resources.
 */
public interface ISoundEffects {
    void playDtmfTone(Dtmf tone);
    void playSoundFile(int resourceId);
}
