/*
 * Declares the callbacks the app fires for registration and shopping-cart analytics;
 * FacebookEcommerceTracker sends them as Facebook app events and NoOpEcommerceListener ignores
 * them.
 */
package com.mimevan.android.common.analytics.ecommerce;

import android.support.annotation.NonNull;

import com.mimevan.android.common.model.QuantifiedPaymentItem;

import java.util.List;

public interface EcommerceListener {
    /**
     * Takes no parameters, so implementations send a fixed event with no item data.
     */
    void trackInitiatedRegistration();

    void trackCompletedRegistration();

    /**
     * @param items    Items added to the shopping cart.
     * @param screenId Screen identifier.
     */
    void trackAddToCart(@NonNull List<QuantifiedPaymentItem> items, @NonNull String screenId);

    /**
     * @param items    Items purchased by user.
     * @param screenId Screen identifier.
     */
    void trackPurchase(@NonNull List<QuantifiedPaymentItem> items, @NonNull String screenId);
}
