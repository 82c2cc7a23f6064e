/*
 * Provides the base Swrve tracker, which converts cart, payment and purchase activity into dotted
 * event names with itemid and quantity parameters. In this class, event calls only write debug
 * logs; a subclass extends it and overrides sendAttributes to deliver user attributes.
 * sendQueuedEvents loads Swrve data from AnalyticsManager, and AttributesCallback then merges
 * server attributes, app details and getCustomAttributes into one map. QueuedSwrveTracker replays
 * buffered events only once SwrveManager's tracker is an instance of this class.
 */
package com.mimevan.android.common.analytics.swrve;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.android.common.profile.analytics.AnalyticsManager;
import com.mimevan.api.Money;
import com.mimevan.api.StoreItemEntry;
import com.mimevan.api.SwrveData;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.Phone;
import com.mimevan.api.phone.engine.jni.types.PairString;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SwrveEventTracker implements SwrveTracker {
    private static final Class<?> logTag = SwrveEventTracker.class;

    /**
     * Set after the first non-empty email is passed to sendAttributes; later setEmail calls on the
     * same tracker are ignored.
     */
    private boolean emailSent = false;

    protected SwrveEventTracker() {
    }

    /**
     * Sends one event per item under the same name; a null list sends nothing.
     */
    protected void trackItemEvents(@NonNull String baseEventName, List<QuantifiedPaymentItem> items) {
        if (items != null) {
            for (QuantifiedPaymentItem item : items) {
                HashMap<String, String> params = new HashMap<>();

                params.put("itemid", AnalyticsManager.describeStoreItem(item));
                params.put("quantity", String.valueOf(item.getMainQuantity()));
                trackEventWithParams(baseEventName, params);
            }
        }
    }

    @Override
    public void trackAddedToCart(@NonNull List<QuantifiedPaymentItem> items, @NonNull String flow) {
        // Each item is tracked twice: once under a generic name and once under the first item's
        // type. For example, flow store with type bundle gives screen.store.item_added_to_cart and
        // screen.store.bundle_added_to_cart for every item in the list.
        trackItemEvents("screen." + flow + ".item_added_to_cart", items);
        // The type-specific pass is skipped when the list is empty, or when the first item, its
        // main item or its type is missing.
        if (items.size() > 0) {
            QuantifiedPaymentItem firstItem = items.get(0);
            if (firstItem != null) {
                StoreItemEntry mainItem = firstItem.getMainItem();
                if (mainItem != null) {
                    String type = mainItem.getType();
                    if (!TextUtils.isEmpty(type)) {
                        trackItemEvents("screen." + flow + "." + type + "_added_to_cart", items);
                    }
                }
            }
        }
    }

    @Override
    public void trackPaymentSubmitted(List<QuantifiedPaymentItem> items) {
        trackItemEvents("screen.buy_credits.item_payment_submitted", items);
    }

    @Override
    public void trackPurchased(List<QuantifiedPaymentItem> items) {
        trackPurchaseEvents(items, "_purchased", true);
    }

    @Override
    public void trackPurchaseDeclined(List<QuantifiedPaymentItem> items) {
        trackPurchaseEvents(items, "_purchase_declined", false);
    }

    @Override
    public void trackPurchasePending(List<QuantifiedPaymentItem> items) {
        trackPurchaseEvents(items, "_purchase_pending", false);
    }

    /**
     * Each item produces an item-level and a type-level event sharing one params map; exceptions
     * are caught per item, so one bad entry does not stop the others.
     */
    protected void trackPurchaseEvents(List<QuantifiedPaymentItem> items, @NonNull String eventNamePrefix, boolean recordIap) {
        if (items == null) {
            return;
        }
        for (QuantifiedPaymentItem qItem : items) {
            try {
                String description = AnalyticsManager.describeStoreItem(qItem);
                HashMap<String, String> params = new HashMap<>();
                params.put("itemid", description);
                params.put("quantity", String.valueOf(qItem.getMainQuantity()));
                trackEventWithParams("screen.buy_credits.item" + eventNamePrefix, params);

                StoreItemEntry item = qItem.getMainItem();
                String itemType = item.getType();
                trackEventWithParams("screen.buy_credits." + itemType + eventNamePrefix, params);
                // Only successful purchases record IAP details, and never for items of type
                // nymcard.
                if (recordIap && !"nymcard".equals(itemType)) {
                    Money price = item.getPrice();
                    if (price != null) {
                        // Rounds to two decimals: a value of 4.996 becomes 499.6, rounds to 500
                        // and is divided back to 5.0; here the result is only written to the debug
                        // log.
                        double priceRound = Math.round(price.getValue() * 100.0F) / 100d;
                        AppLog.logDebug(logTag, "iap("
                                + qItem.getMainQuantity() + ", "
                                + description + ", "
                                + priceRound + ", "
                                + AnalyticsManager.getCurrencyCode(price) + ")");
                    } else {
                        AppLog.logErrorReport(logTag, "Failed to log IAP event, price is null");
                    }
                }
            } catch (Exception ex) {
                AppLog.logErrorReport(logTag, "Fail in trackPurchaseComplete", ex);
            }
        }
    }

    @Override
    public void sendQueuedEvents() {
        // Attributes are sent only after the Swrve data load succeeds, through AttributesCallback.
        AnalyticsManager.getInstance().loadSwrveData(new AttributesCallback());
    }

    /**
     * Hook for subclasses; this base version discards the map.
     */
    protected void sendAttributes(Map<String, String> attributes) {
        // do nothing
    }

    @Override
    public void setEmail(String email) {
        if (TextUtils.isEmpty(email) || emailSent) {
            return;
        }
        Map<String, String> attributes = new HashMap<>();
        attributes.put("swrve.email", email);
        sendAttributes(attributes);
        emailSent = true;
    }

    @Override
    public void trackPaymentMethod(String paymentMethod) {
        // For example, a payment method of card logs mimevan.screen.buy_credits.pay_with_card.
        trackEvent("screen", "buy_credits", "pay_with_" + paymentMethod);
    }

    @Override
    public void trackEvent(@NonNull String... event) {
        try {
            // Event parts are joined with dots under the mimevan prefix.
            AppLog.logDebug(logTag, "trackEvent(mimevan." + TextUtils.join(".", event) + ")");
        } catch (Exception ex) {
            AppLog.logErrorReport(logTag, "Fail in trackEvent(mimevan." + TextUtils.join(".", event) + ")", ex);
        }
    }

    public void trackEventWithParams(@NonNull String eventName, @NonNull HashMap<String, String> params) {
        try {
            AppLog.logDebug(logTag, "trackEvent(mimevan." + eventName + ", " + params + ")");
        } catch (Exception ex) {
            AppLog.logErrorReport(logTag, "trackEvent(mimevan." + eventName + ", " + params + ")", ex);
        }
    }

    @Override
    public void queueDeepLink(@NonNull Intent deepLink) {
        // Do nothing
    }

    @Override
    public void onActivityCreated(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // do nothing
    }

    @Override
    public void onLowMemory(Activity activity) {
        // do nothing
    }

    /**
     * An inner class tied to the outer tracker, so getCustomAttributes and sendAttributes resolve
     * to the subclass's versions.
     */
    private class AttributesCallback implements AsyncCallback {
        @Override
        public void onSucceeded() {
            SwrveData data = AnalyticsManager.getInstance().getSwrveData();
            HashMap<String, String> attributes = new HashMap<>();
            if (data != null) {
                List<PairString> pairs = data.getAttributes();
                if (pairs != null) {
                    for (PairString pair : pairs) {
                        if (pair != null) {
                            // Server-provided pairs go in first, so the app details and custom
                            // attributes added afterwards overwrite any entry with the same key.
                            attributes.put(pair.getFirst(), pair.getSecond());
                        }
                    }
                }
            }
            {
                attributes.put("mimevan.app.version", AppHelper.getAppVersion(BaseApplication.getContext().getPackageName()));
                attributes.put("mimevan.app.name", BaseApplication.getConfig().appName);
                // The language comes from the app locale after the locale helper normalises it.
                attributes.put("mimevan.app.language", BaseApplication.getLocaleHelper().normalizeLanguage(BaseApplication.getLocaleHelper().getAppLocale().getLanguage()));
                attributes.put("mimevan.api.version", Phone.instance().version());
            }
            {
                HashMap<String, String> customAttributes = getCustomAttributes();
                if (customAttributes != null) {
                    attributes.putAll(customAttributes);
                }
            }

            sendAttributes(attributes);
        }

        @Override
        public void onFailed(int httpStatusCode, String errorMessage) {
            // A 503 response is treated as expected and not reported.
            if (httpStatusCode == 503) {
                return;
            }
            AppLog.logErrorReport(logTag, "Failed to track custom attributes, " + httpStatusCode + " : " + errorMessage);
        }
    }
}
