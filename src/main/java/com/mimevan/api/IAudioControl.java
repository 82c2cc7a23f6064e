package com.mimevan.api;

/**
 * One audio side of a call, the microphone or the speakers (IPhone.microphone(), IPhone.speakers()).
 */
public interface IAudioControl {
}
