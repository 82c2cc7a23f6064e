/*
 * Implements every EcommerceListener callback as an empty method, so code holding it can report
 * cart and registration events without checking whether tracking is on; FacebookEcommerceTracker
 * hands it out by default.
 */
package com.mimevan.android.common.analytics.ecommerce;

import android.support.annotation.NonNull;

import com.mimevan.android.common.model.QuantifiedPaymentItem;

import java.util.List;

/**
 * Stub instance of {@link EcommerceListener}.
 */
public class NoOpEcommerceListener implements EcommerceListener {

    @Override
    public void trackInitiatedRegistration() {

    }

    @Override
    public void trackCompletedRegistration() {

    }

    @Override
    public void trackAddToCart(@NonNull List<QuantifiedPaymentItem> items, @NonNull String screenId) {

    }

    @Override
    public void trackPurchase(@NonNull List<QuantifiedPaymentItem> items, @NonNull String screenId) {

    }
}
