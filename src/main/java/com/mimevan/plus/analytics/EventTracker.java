/*
 * Names the Swrve tracker contract as the single type that this package's trackers implement and
 * hand out.
 */
package com.mimevan.plus.analytics;

import com.mimevan.android.common.analytics.swrve.SwrveTracker;

public interface EventTracker extends SwrveTracker {
}
