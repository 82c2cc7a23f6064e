/*
 * Gives the queued tracker a base whose methods all do nothing, so QueuedSwrveTracker overrides
 * only the calls it buffers and the rest stay harmless.
 */
package com.mimevan.android.common.analytics.swrve;

import android.content.Intent;
import android.support.annotation.NonNull;

public abstract class BaseSwrveTracker {
    public void setEmail(@NonNull String email) {
        // do nothing
    }

    public void trackEvent(@NonNull String... event) {
        // do nothing
    }

    public void queueDeepLink(Intent deepLink) {
        // do nothing
    }

    public void sendQueuedEvents() {
        // do nothing
    }

    public void dispatchPending() {
    }
}
