/*
 * Plays DTMF tones and sound resources, using the Context and AudioManager held statically by
 * JNISystem. Tones go through one shared ToneGenerator that is rebuilt only when the requested
 * volume changes. Sound files go through one shared MediaPlayer: the old player is stopped and
 * released before a new one starts, and each player releases itself on completion.
 */
package com.mimevan.api.phone.engine.jni.android;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.util.Log;

import com.mimevan.api.Dtmf;
import com.mimevan.api.ISoundEffects;
import com.mimevan.api.phone.engine.jni.JNISystem;

public class AndroidSoundEffects implements MediaPlayer.OnCompletionListener, ISoundEffects {

	private static ToneGenerator toneGenerator = null;
	private static int volume = 100;
	private static MediaPlayer mediaPlayer = null;

	private JNISystem jniSystem = new JNISystem();

	@Override
	public void playDtmfTone(Dtmf tone){
		AudioManager audioManager = jniSystem.getAudioManager();
		double maxVolume = (double)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		double volume = (double)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Turns the music stream volume into a percentage and then takes 80% of it. For example,
		// 12 of 15 gives 80, then 64. The tone below plays for 200 ms.
		double volumePct = volume / maxVolume * 100d;
		volumePct = volumePct * 0.8;

		Log.i(getClass().getSimpleName(), "Playing dtmf tone "+tone.toString()+" volume: "+(int)volumePct);

		ToneGenerator generator = getToneGenerator((int)volumePct);
		generator.startTone(tone.getKey(), 200);
	}

	@Override
	public synchronized void playSoundFile(int resourceId) {
		Log.i(getClass().getSimpleName(), "Playing sound file "+resourceId);

		try {
			if(mediaPlayer != null){
				if(mediaPlayer.isPlaying()){
					Log.i(getClass().getSimpleName(), "Stopping unfinished music");
					mediaPlayer.stop();
				}
				// The previous player is released by calling onCompletion directly, with its
				// listener cleared first, and only then is a new player created.
				mediaPlayer.setOnCompletionListener(null);
				onCompletion(mediaPlayer);
			}
			if (jniSystem.getContext() != null)
			{
				mediaPlayer = MediaPlayer.create(jniSystem.getContext(), resourceId);
				if(mediaPlayer != null){
					mediaPlayer.setOnCompletionListener(this);
					mediaPlayer.start();
				}else{
					Log.e(getClass().getSimpleName(), "Media player is null. Error trying to play sound");
				}
			}
			else
				Log.e(getClass().getSimpleName(), "Android context not initialized");
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), "Error playing sound file: ", e);
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		try {
			Log.i(getClass().getSimpleName(), "Releasing MediaPlayer instance");
			player.reset();
			player.release();
			mediaPlayer = null;
		} catch (Exception e) {
			Log.e(getClass().getSimpleName(), e.getMessage(), e);
		}
	}

	private static ToneGenerator getToneGenerator(int volume) {
		// Example: the stored volume is 100, a generator exists and 64 is requested, so the old
		// generator is released and a new one is built at 64. Asking again for 64 reuses the
		// existing generator.
		if(AndroidSoundEffects.volume != volume && toneGenerator != null){
			toneGenerator.release();
			toneGenerator = null;
		}

		AndroidSoundEffects.volume = volume;

		if(toneGenerator == null){
			toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, volume);
		}
		return toneGenerator;
	}

}
