/*
 * Turns registration and cart activity into Facebook app events, sending one event per priced item
 * with its currency, type, quantity and description. Callers reach it through the static
 * getInstance, which returns whatever instance holds. That field starts as a
 * NoOpEcommerceListener, and the constructor is protected, so nothing reaches Facebook until a
 * subclass or same-package code replaces instance. Creating a tracker also sets Facebook SDK debug
 * mode, turns on app event logging and activates the app.
 */
package com.mimevan.android.common.analytics.ecommerce;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.android.common.profile.analytics.AnalyticsManager;
import com.mimevan.api.Money;

import java.util.List;

public class FacebookEcommerceTracker implements EcommerceListener {
    private static final Class<?> logTag = FacebookEcommerceTracker.class;

    /**
     * Built as a field initializer, so it exists before the constructor body activates the app;
     * BaseApplication's context must already be available when the tracker is created.
     */
    protected final AppEventsLogger appEvents = AppEventsLogger.newLogger(BaseApplication.getContext());
    protected static EcommerceListener instance = new NoOpEcommerceListener();

    public static EcommerceListener getInstance() {
        return instance;
    }

    public static boolean isAnalyticsEnabled() {
        return !BaseApplication.getConfig().enabled && BaseApplication.getConfig().analytics.isFacebookEnabled;
    }

    protected FacebookEcommerceTracker() {
        FacebookSdk.setIsDebugEnabled(BaseApplication.getConfig().enabled);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        AppEventsLogger.activateApp(BaseApplication.getInstance());
    }

    @Override
    public void trackInitiatedRegistration() {
        appEvents.logEvent("Initiated Registration");
        AppLog.logInfo(logTag, "trackInitiatedRegistration");
    }

    @Override
    public void trackCompletedRegistration() {
        Bundle parameters = new Bundle();
        parameters.putString("fb_registration_method", "Email");
        appEvents.logEvent("fb_mobile_complete_registration", parameters);
        AppLog.logInfo(logTag, "trackCompletedRegistration");
    }

    @Override
    public void trackAddToCart(@NonNull List<QuantifiedPaymentItem> items, @Deprecated @NonNull String screenId) {
        // A null list, null entries, and entries without a main item or price are skipped silently
        // rather than failing the whole batch.
        if (items != null) {
            for (QuantifiedPaymentItem qItem : items) {
                if (qItem == null || qItem.getMainItem() == null) {
                    continue;
                }

                Money itemPrice = getItemPrice(qItem);
                if (itemPrice == null) {
                    continue;
                }
                String contentId = AnalyticsManager.describeStoreItem(qItem);
                Bundle parameters = new Bundle();
                String currencyCode = AnalyticsManager.getCurrencyCode(itemPrice).toUpperCase();
                parameters.putString("fb_currency", currencyCode);
                parameters.putString("fb_content_type", qItem.getMainItem().getType());
                parameters.putInt("fb_num_items", qItem.getMainQuantity());
                parameters.putString("fb_content_id", contentId);
                // The event value is the unit price, not multiplied by quantity: two items at 4.99
                // log value 4.99 with fb_num_items 2, and a lower-case currency code such as usd
                // is sent as USD.
                appEvents.logEvent("fb_mobile_add_to_cart", itemPrice.getValue(), parameters);
                AppLog.logInfo(logTag, "trackAddedToCart, CONTENT_ID = " + contentId);
            }
        }
    }

    @Override
    public void trackPurchase(@NonNull List<QuantifiedPaymentItem> items, @Deprecated @NonNull String screenId) {
        if (items != null) {
            for (QuantifiedPaymentItem qItem : items) {
                if (qItem == null || qItem.getMainItem() == null) {
                    continue;
                }

                Money itemPrice = getItemPrice(qItem);
                if (itemPrice == null) {
                    continue;
                }
                String contentId = AnalyticsManager.describeStoreItem(qItem);
                Bundle parameters = new Bundle();
                String currencyCode = AnalyticsManager.getCurrencyCode(itemPrice).toUpperCase();
                parameters.putString("fb_currency", currencyCode);
                parameters.putString("fb_content_type", qItem.getMainItem().getType());
                parameters.putInt("fb_num_items", qItem.getMainQuantity());
                parameters.putString("fb_content_id", contentId);
                appEvents.logEvent("fb_mobile_purchase", itemPrice.getValue(), parameters);
                AppLog.logInfo(logTag, "trackCompletedPurchase, CONTENT_ID = " + contentId);
            }
        }
    }

    /**
     * Public and non-final, so a subclass can supply a different price; callers have already
     * checked that getMainItem is not null, and they skip the item when this returns null.
     */
    public Money getItemPrice(@NonNull QuantifiedPaymentItem qItem) {
        return qItem.getMainItem().getPrice();
    }
}
