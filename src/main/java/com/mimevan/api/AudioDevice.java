package com.mimevan.api;

/**
 * An audio device a call can use (IAudioControl). The app reads no field of it yet.
 */
public class AudioDevice extends Entity {
}
