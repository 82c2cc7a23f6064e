/*
 * Builds one of two anonymous trackers on top of the no-op Swrve tracker: when needFunctionality
 * is false, trackEvent and queueDeepLink are overridden with empty bodies, otherwise the inherited
 * methods stay in place.
 */
package com.mimevan.plus.analytics;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.mimevan.android.common.analytics.swrve.NoOpSwrveTracker;

public abstract class AbstractTracker extends NoOpSwrveTracker implements EventTracker {

	static AbstractTracker create(final boolean needFunctionality) {
		return needFunctionality
				?new AbstractTracker() {

		}
				:new AbstractTracker() {
			@Override
			public void trackEvent(@NonNull final String... values) {
			}

			@Override
			public void queueDeepLink(@NonNull Intent intent) {
			}
		};
	}
}
