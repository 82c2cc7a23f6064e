/*
 * Keeps an Android Context and AudioManager in static fields, so every instance sees whatever the
 * last Context-taking constructor stored, including instances built with the no-argument
 * constructor. It checks network connectivity through ConnectivityManager and switches Bluetooth
 * SCO audio through the shared AudioManager. When the context, manager or adapter is absent it
 * logs, and then returns false or does nothing.
 */
package com.mimevan.api.phone.engine.jni;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.util.Log;

public class JNISystem {
	private static Context context = null;
	private static AudioManager audioManager = null;

	public JNISystem(){

	}

	/**
	 * Stores the context statically and fetches AUDIO_SERVICE from it. A null context only logs an
	 * error and leaves any earlier shared context and manager in place.
	 */
	public JNISystem(Context context){
		super();

		if (context != null)
		{
			setContext(context);
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		}
		else
			Log.e(getClass().getSimpleName(), "Context not initialized");
	}

	public boolean isNetworkConnected()
	{
		boolean result = false;
		try
		{
			if (this.context == null)
				Log.e(this.getClass().getName(), "Could not find context");
			else
				if (context.getSystemService(Context.CONNECTIVITY_SERVICE) != null)
				{
					ConnectivityManager cm = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
					// The network counts as connected only when a manager exists and its active
					// network info is non-null and reports connected. Any exception is logged and
					// false is returned.
					result = (cm != null) && (cm.getActiveNetworkInfo() != null)
							&& (cm.getActiveNetworkInfo().isConnected());
				}
		}
		catch (Exception e)
		{
			Log.e(getClass().getName(), e.getMessage(), e);
		}

		return result;
	}

	public void setBluetoothOn(boolean isOn)
	{
		if (audioManager == null) {
			Log.i(getClass().getSimpleName(), "AudioManager not initialized");
			return;
		}

		if (!isBluetoothEnabled()) {
			Log.i(getClass().getSimpleName(), "Bluetooth is not available");
			return;
		}

		if (isOn) {
			audioManager.setBluetoothScoOn(isOn);
			audioManager.startBluetoothSco();
		}
		else {
			audioManager.setBluetoothScoOn(isOn);
			audioManager.stopBluetoothSco();
		}

		Log.i(getClass().getSimpleName(),"isBluetoothOn(): " + isOn);
	}

	public boolean isBluetoothOn()
	{
		boolean isOn = false;
		if (audioManager == null) {
			Log.e(getClass().getSimpleName(), "Audio manager not found");
		}
		else {
			isOn = audioManager.isBluetoothScoOn();
		}

		return isOn;
	}

	public boolean isBluetoothEnabled() {
		boolean retVal = false;
		BluetoothAdapter adapter;

		try {
			adapter = BluetoothAdapter.getDefaultAdapter();
		} catch (RuntimeException e) {
			Log.w(getClass().getSimpleName(), "Cant get default bluetooth adapter ", e);
			return retVal;
		}

		if (adapter != null) {
			if (adapter.isEnabled()) {
				retVal = true;
			}
		}

		return retVal;
	}

	public Context getContext() {
		return context;
	}

	private void setContext(Context context) {
		JNISystem.context = context;
	}

	public AudioManager getAudioManager() {
		return audioManager;
	}
}
