/*
 * Routes audio to a Bluetooth headset over SCO, using broadcast receivers and the AudioManager and
 * Context inherited from AndroidBluetooth. initialize registers a receiver for SCO audio state,
 * with the action chosen by SDK level, and from SDK 11 one for adapter connection state; it then
 * starts SCO if paired devices exist. setBluetoothOn records the requested state and applies it
 * only while a headset is connected. The audio-state receiver re-applies that stored target
 * whenever the SCO state changes and stops SCO on disconnect. release unregisters both receivers
 * and stops SCO.
 */
package com.mimevan.api.phone.engine.jni.android;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import java.util.Set;

class AndroidBluetooth8 extends AndroidBluetooth {

	/**
	 * The last SCO state seen by audioStateReceiver. It starts at 0, which equals
	 * SCO_AUDIO_STATE_DISCONNECTED, so a first DISCONNECTED broadcast counts as unchanged and is
	 * ignored.
	 */
	private int scoAudioState = 0;
	/**
	 * Set true just before startBluetoothSco, and false after stopBluetoothSco or a failed start.
	 * This keeps repeated calls from issuing duplicate start or stop requests.
	 */
	private boolean scoServiceStarted = false;
	/**
	 * The state the caller last asked for, kept so it can be applied once a headset connects
	 * later.
	 */
	private boolean targetBluetoothSCO = false;
	/**
	 * True only while the most recent changed SCO state broadcast was CONNECTED.
	 */
	private boolean BTHeadsetConnected = false;
	private BluetoothAdapter bluetoothAdapter = null;

	public AndroidBluetooth8(Context context) {
		super(context);
	}

	@Override
	public void initialize() {
		Context context = getContext();
		try {
			if(context != null){
				Log.d(getClass().getSimpleName(),"BT --> Register BT media receiver");
				// Below SDK 14 the older ACTION_SCO_AUDIO_STATE_CHANGED is registered, otherwise
				// ACTION_SCO_AUDIO_STATE_UPDATED. The receiver accepts either one.
				if (Build.VERSION.SDK_INT < 14) {
					getContext().registerReceiver(audioStateReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED));
				}else {
					getContext().registerReceiver(audioStateReceiver, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
				}

				if (Build.VERSION.SDK_INT >= 11) {
					getContext().registerReceiver(bluetoothStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED));
				}

				maybeInitializeBTAdapter();
				startScoService();
			}
		} catch (Exception e){
			Log.w(getClass().getSimpleName(),"BT --> Failed to register media state receiver", e);
		}

	}

	@Override
	public void release() {
		if(getContext() != null){
			try{
				Log.d(getClass().getSimpleName(),"BT --> Unregister BT media receiver");

				getContext().unregisterReceiver(audioStateReceiver);

				getContext().unregisterReceiver(bluetoothStateReceiver);

				stopScoService();
			}catch (Exception e){
				Log.w(getClass().getSimpleName(),"BT --> Failed to unregister media state receiver", e);
			}
		}
	}


	@Override
	public void setBluetoothOn(boolean bluetoothOn){
		// Records the target first so the receiver can re-apply it. It then tries to start SCO,
		// which happens only if SCO is not already started and a paired device exists.
		setDeviceBluetoothOn(bluetoothOn);
		startScoService();
	}

	private void setDeviceBluetoothOn(boolean targetBTonState){
		targetBluetoothSCO = targetBTonState;
		if(isBTHeadsetConnected()){
			// setBluetoothScoOn is called only when the requested state differs from the current
			// one.
			if(targetBTonState != getAudioManager().isBluetoothScoOn()){
				getAudioManager().setBluetoothScoOn(targetBTonState);
				Log.d(getClass().getSimpleName(),"BT --> BT "+ (targetBTonState?"On":"Off")+" >>>");
			}
		}
		else{
			Log.d(getClass().getSimpleName(),"BT --> Waiting state to be connected");
		}
	}

	private BroadcastReceiver audioStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(getClass().getSimpleName(),
					"BT --> BroadcastReceiver: "+intent.getAction());
			if ((AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) ||
					(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED.equals(intent.getAction()))) {

				// Gives -1 when the extra is missing; stateToString reports that as unknown with
				// its number.
				int newStatus = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
				int oldStatus = getScoAudioState();

				Log.d(getClass().getSimpleName(),"BT --> Bluetooth OLD status: "+stateToString(oldStatus));
				Log.d(getClass().getSimpleName(),"BT --> Bluetooth NEW status: "+stateToString(newStatus));
				Log.d(getClass().getSimpleName(),"BT --> Bluetooth target stt: "+(targetBluetoothSCO?"enabled":"disabled"));

				// Example: the stored state is DISCONNECTED, a CONNECTED broadcast arrives, and
				// the target is true. BTHeadsetConnected becomes true, setBluetoothScoOn(true) is
				// applied, and CONNECTED is saved. A later DISCONNECTED sets the flag false, so
				// the target waits unapplied and the SCO service stops.
				if(getScoAudioState() != newStatus){
					BTHeadsetConnected = (newStatus==AudioManager.SCO_AUDIO_STATE_CONNECTED);
					setDeviceBluetoothOn(targetBluetoothSCO);
					if(newStatus==AudioManager.SCO_AUDIO_STATE_DISCONNECTED){
						stopScoService();
					}
					setScoAudioState(newStatus);
				}
				else{
					Log.d(getClass().getSimpleName(),"BT --> Status not changed! ignoring broadcast");
				}
			}
		}
	};

	/**
	 * Maps the SCO state constants to names for logging. Any other value, such as -1 from a
	 * missing extra, is shown with its number.
	 */
	public String stateToString(int status){
		String sttStr = null;
		switch(status) {
		case AudioManager.SCO_AUDIO_STATE_CONNECTED:
			sttStr = "SCO_AUDIO_STATE_CONNECTED";
			break;
		case AudioManager.SCO_AUDIO_STATE_CONNECTING:
			sttStr = "SCO_AUDIO_STATE_CONNECTING";
			break;
		case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
			sttStr = "SCO_AUDIO_STATE_DISCONNECTED";
			break;
		case AudioManager.SCO_AUDIO_STATE_ERROR:
			sttStr = "SCO_AUDIO_STATE_ERROR";
			break;
		default:
			sttStr = "SCO_AUDIO_STATE_UNKNOWN ("+status+")";
		}
		return sttStr;
	}

	private void startScoService(){
		try {
			// Starting needs SCO not already started and at least one bonded device on an enabled
			// adapter. Otherwise only a log line is written.
			if(scoServiceStarted == false && hasPairedDevices()){
				scoServiceStarted = true;
				Log.d(getClass().getSimpleName(),"BT --> Starting SCO service...");
				getAudioManager().startBluetoothSco();
			}
			else{
				Log.d(getClass().getSimpleName(),"BT --> SCO service ALREDY started ...");
			}
		}catch (Exception e) {
			// Resetting the flag lets a later call try again. Exceptions thrown while building the
			// log message are swallowed.
			scoServiceStarted = false;
			try{
				Log.d(getClass().getSimpleName(),
						"BT --> Sco Failed to start. mAudioManager.isWiredHeadsetOn(): "+getAudioManager().isWiredHeadsetOn()
						, e);
			}catch(Exception e1){}
		}
	}

	private void stopScoService(){
		if(scoServiceStarted){
			Log.d(getClass().getSimpleName(),"BT --> Stopping SCO service...");
			getAudioManager().stopBluetoothSco();
			scoServiceStarted = false;
		}
		else{
			Log.d(getClass().getSimpleName(),"BT --> SCO service ALREDY stoped ...");
		}
	}

	private boolean hasPairedDevices(){
		boolean hasPairedDevices = false;
		try{
			maybeInitializeBTAdapter();
			// A missing or disabled adapter, and any exception, count as no paired devices.
			if(bluetoothAdapter != null && bluetoothAdapter.isEnabled()){
				Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
				if(bondedDevices != null && bondedDevices.size() > 0){
					hasPairedDevices = true;
				}
			}
		}catch(Exception e){
			//ignore
		}

		return hasPairedDevices;
	}

	public int getScoAudioState() {
		return scoAudioState;
	}

	public void setScoAudioState(int scoAudioState) {
		this.scoAudioState = scoAudioState;
	}

	public boolean isBTHeadsetConnected() {
		return BTHeadsetConnected;
	}

	private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra defaults to disconnected, and only a CONNECTED state triggers an SCO
			// start attempt.
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED);
			if(state == BluetoothAdapter.STATE_CONNECTED){
				startScoService();
			}
		}
	};

	/**
	 * Fetches the default adapter once and keeps it. If it stays null, later calls try again.
	 */
	private void maybeInitializeBTAdapter() {
		if (bluetoothAdapter == null) {
			try {
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			} catch (Exception e) {
				//ignore
			}
		}
	}

}
