/*
 * Maps the twelve dial pad keys to ToneGenerator DTMF tone constants, so
 * ISoundEffects.playDtmfTone can take a key instead of a raw int.
 */
package com.mimevan.api;

import android.media.ToneGenerator;

/**
 * Dial pad keys; the key of each is the ToneGenerator tone it sounds.
 */
public enum Dtmf {
    k0(ToneGenerator.TONE_DTMF_0),
    k1(ToneGenerator.TONE_DTMF_1),
    k2(ToneGenerator.TONE_DTMF_2),
    k3(ToneGenerator.TONE_DTMF_3),
    k4(ToneGenerator.TONE_DTMF_4),
    k5(ToneGenerator.TONE_DTMF_5),
    k6(ToneGenerator.TONE_DTMF_6),
    k7(ToneGenerator.TONE_DTMF_7),
    k8(ToneGenerator.TONE_DTMF_8),
    k9(ToneGenerator.TONE_DTMF_9),
    kStar(ToneGenerator.TONE_DTMF_S),
    kPound(ToneGenerator.TONE_DTMF_P);

    public int getKey() { return key; }
    /**
     * Each constant sets its tone once, and key has no setter.
     */
    private Dtmf(int key) { this.key = key; }
    private int key;
}
