/*
 * Lists everything the app reports to Swrve: user email, the steps from cart to purchase,
 * free-form events, deep links and activity lifecycle. SwrveManager holds either a
 * NoOpSwrveTracker or a SwrveEventTracker subclass behind this type.
 */
package com.mimevan.android.common.analytics.swrve;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mimevan.android.common.model.QuantifiedPaymentItem;

import java.util.HashMap;
import java.util.List;

public interface SwrveTracker {
    void setEmail(String email);

    void trackAddedToCart(List<QuantifiedPaymentItem> items, String flow);

    void trackPaymentSubmitted(List<QuantifiedPaymentItem> items);

    void trackPaymentMethod(String paymentMethod);

    void trackPurchasePending(List<QuantifiedPaymentItem> items);

    void trackPurchaseDeclined(List<QuantifiedPaymentItem> items);

    void trackPurchased(List<QuantifiedPaymentItem> items);

    void sendQueuedEvents();

    /**
     * Null means no extra attributes; SwrveEventTracker merges a non-null map last, so its entries
     * override others with the same key.
     */
    @Nullable
    HashMap<String, String> getCustomAttributes();

    void queueDeepLink(@NonNull Intent deepLink);

    /**
     * Parts are joined with dots into one event name.
     */
    void trackEvent(@NonNull String... event);

    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onLowMemory(Activity activity);
}
