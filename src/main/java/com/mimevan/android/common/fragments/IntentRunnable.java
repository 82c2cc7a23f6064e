/*
 * Wraps an Intent so it can be posted to a Handler and broadcast later through
 * PhoneNumberFragment.dispatchIntent.
 */
package com.mimevan.android.common.fragments;

import android.content.Intent;

final class IntentRunnable implements Runnable {
	private final Intent intent;
	
	private IntentRunnable(Intent intent) {
		this.intent = intent;
	}

	static Runnable create(Intent intent) {
		return new IntentRunnable(intent);
	}

	@Override
	public void run() {
		PhoneNumberFragment.dispatchIntent(intent);
	}
	
}
