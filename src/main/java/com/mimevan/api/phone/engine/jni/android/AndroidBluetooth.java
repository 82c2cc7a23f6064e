/*
 * Package-private base for Bluetooth audio during calls: subclasses implement initialize, release
 * and setBluetoothOn, and reach the system audio service through getAudioManager.
 */
package com.mimevan.api.phone.engine.jni.android;

import android.content.Context;
import android.media.AudioManager;

/**
 * Bluetooth audio for calls. Subclasses do the work for their API level; this base keeps the
 * context and hands out its AudioManager.
 */
abstract class AndroidBluetooth {

	private final Context context;

	public AndroidBluetooth(Context context) {
		this.context = context;
	}

	public abstract void initialize();

	public abstract void release();

	public abstract void setBluetoothOn(boolean bluetoothOn);

	public Context getContext() {
		return context;
	}

	/**
	 * Null while there is no context.
	 */
	public AudioManager getAudioManager() {
		// Looked up on each call and not stored, so it always comes from the current context.
		return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}
}
