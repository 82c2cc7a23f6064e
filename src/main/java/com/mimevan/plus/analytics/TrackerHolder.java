/*
 * Plugs the Plus trackers into SwrveManager. The real factory returns a PlusSwrveTracker and the
 * stub factory returns an AbstractTracker chosen by isEnabled().
 */
package com.mimevan.plus.analytics;

import android.support.annotation.NonNull;

import com.mimevan.android.common.analytics.swrve.SwrveManager;
import com.mimevan.android.common.analytics.swrve.SwrveTracker;

public class TrackerHolder extends SwrveManager {

	protected TrackerHolder ( ) {
	}

	@Override
	protected SwrveTracker createSwrveTracker() {
		return createSwrveTracker2();
	}

	@Override
	protected SwrveTracker createStubTracker() {
		return createNoOpTracker();
	}

	/**
	 * Repeat calls have no effect: the class lock is held, and once instance is a TrackerHolder it
	 * is kept.
	 */
	public static synchronized void createDefault() {
		if (instance instanceof TrackerHolder){
			return;
		}
		instance = new TrackerHolder();
	}

	/**
	 * Casts the shared instance and its tracker, so it throws ClassCastException unless
	 * createDefault has already installed a TrackerHolder.
	 */
	public static EventTracker getTracker2() {
		return (EventTracker) ((TrackerHolder) instance).tracker;
	}

	protected EventTracker createSwrveTracker2() {
		return new PlusSwrveTracker();
	}

	protected EventTracker createNoOpTracker() {
		return AbstractTracker.create(isEnabled());
	}

	@Override
	public void setUserId(@NonNull String userId) {
		new ScreenOpener(userId);
	}
}
