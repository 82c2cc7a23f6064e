/*
 * Stands in for the Swrve tracker when Swrve is not active, with every reporting and lifecycle
 * callback doing nothing. The two variants from createTracker differ only in trackEvent and
 * queueDeepLink. The queuing variant passes events and deep links to SwrveManager's queued
 * tracker, so they can be replayed once a real tracker exists, while the other variant drops them.
 */
package com.mimevan.android.common.analytics.swrve;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mimevan.android.common.events.DeepLinks;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.android.common.location.LoginController;

import java.util.HashMap;
import java.util.List;

public abstract class NoOpSwrveTracker implements SwrveTracker {
    /**
     * An anonymous subclass is returned either way because the class is abstract; queueEvents true
     * keeps the forwarding defaults below, while false overrides them with no-ops, which is the
     * variant SwrveManager's default uses.
     */
    static NoOpSwrveTracker createTracker(boolean queueEvents) {
        return queueEvents ? new NoOpSwrveTracker() {
        } : new NoOpSwrveTracker() {
            @Override
            public void trackEvent(@NonNull String... event) {
                // no op
            }

            @Override
            public void queueDeepLink(@NonNull Intent deepLink) {
                // no op
            }
        };
    }

    protected NoOpSwrveTracker() {
    }

    @Override
    public void trackAddedToCart(List<QuantifiedPaymentItem> items, String flow) {
        // no op
    }

    @Override
    public void trackPaymentSubmitted(List<QuantifiedPaymentItem> items) {
        // no op
    }

    @Override
    public void sendQueuedEvents() {
        // no op
    }

    @Nullable
    @Override
    public HashMap<String, String> getCustomAttributes() {
        // Null means there are no extra attributes to add.
        return null;
    }

    @Override
    public void setEmail(String value) {
        // no op
    }

    @Override
    public void onActivityCreated(Activity activity) {
        // no op
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // no op
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // no op
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // no op
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // no op
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // no op
    }

    @Override
    public void onLowMemory(Activity activity) {
        // no op
    }

    @Override
    public void trackPurchased(List<QuantifiedPaymentItem> items) {
        // no op
    }

    @Override
    public void trackPaymentMethod(String paymentMethod) {
        // no op
    }

    @Override
    public void trackPurchasePending(List<QuantifiedPaymentItem> items) {
        // no op
    }

    @Override
    public void trackPurchaseDeclined(List<QuantifiedPaymentItem> items) {
        // no op
    }

    @Override
    public void trackEvent(@NonNull String... event) {
        // log event in memory for later sending
        SwrveManager.getQueuedTracker().trackEvent(event);
    }

    @Override
    public void queueDeepLink(@NonNull Intent deepLink) {
        // Signed-in users are ignored here. For signed-out users, the Swrve user id is set to the
        // signin screen prefix and the intent becomes the single pending deep link, replacing any
        // earlier one.
        if (!LoginController.getInstance().isSignedIn()) {
            SwrveManager.getInstance().setUserId(DeepLinks.screenUrlPrefix + "signin");
            SwrveManager.getQueuedTracker().queueDeepLink(deepLink);
        }
    }
}
