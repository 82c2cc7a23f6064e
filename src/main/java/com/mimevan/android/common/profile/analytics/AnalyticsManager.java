/*
 * Loads and exposes analytics data for signed-in users through the analytics service, and builds
 * lowercase text descriptions of store purchases for analytics. Loading hands the caller's
 * callback straight to the service; signed-out callers are failed through the helper.
 * describeStoreItem picks a description by item type and uses getCurrencyCode for the currency
 * part.
 */
package com.mimevan.android.common.profile.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.location.LoginController;
import com.mimevan.android.common.location.ServiceFactory;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.api.IAnalytics;
import com.mimevan.api.Money;
import com.mimevan.api.StoreItemEntry;
import com.mimevan.api.SwrveData;
import com.mimevan.api.listener.AsyncCallback;

import java.math.RoundingMode;
import java.text.NumberFormat;

public class AnalyticsManager
{
    private static AnalyticsManager instance = new AnalyticsManager();

    public static AnalyticsManager getInstance()
    {
        return instance;
    }

    /**
     * Created once with the eager instance; package-visible.
     */
    IAnalytics analytics = ServiceFactory.newAnalytics();

    private AnalyticsManager()
    {}

    public void loadSwrveData(@NonNull final AsyncCallback callback)
    {
        if (LoginController.getInstance().isSignedIn())
        {
            // The caller's callback becomes the service listener and replaces any earlier one.
            analytics.setLoadSwrveDataListener(callback);
            analytics.loadSwrveData();
        }
        else
        { AppHelper.failNotSignedIn(callback); }
    }

    @Nullable
    public SwrveData getSwrveData()
    {
        return LoginController.getInstance().isSignedIn() ? analytics.swrveData() : null;
    }

    public static String describeStoreItem(@NonNull final QuantifiedPaymentItem qItem)
    {
        final StoreItemEntry item = qItem.getMainItem();

        String description;
        switch (item.getType())
        {
            case "cp":
            case "cm":
                // Both cart types are described by the helper, then lowercased below.
                description = AppHelper.describeCart(qItem);
                break;

            case "credits":
            case "nymcard_credits":
            case "nymcard":
                // purchased credits, log amount, currency and type
                // {Amount} {currency} ({type})
                // 1.00 usd (credits)
                Money credits = item.getCredits();
                // Missing credits count as 0 and currency as "unknown", giving "0.00 unknown
                // (credits)".
                float amount = credits != null ? credits.getValue() : 0;
                // Uses the app locale, so the separator follows it: 1.5 gives "1.50" in English
                // and "1,50" in German.
                NumberFormat formatter = NumberFormat.getNumberInstance(BaseApplication.getLocaleHelper().getAppLocale());
                formatter.setMinimumFractionDigits(2);
                formatter.setMaximumFractionDigits(2);
                // Always two decimals, rounding halves up: 0.125 gives "0.13".
                formatter.setRoundingMode(RoundingMode.HALF_UP);
                description = String.format("%s %s (%s)", formatter.format(amount), getCurrencyCode(credits).toLowerCase(), item.getType());
                break;

            default:
                description = "unknown";
                break;
        }

        // The whole result is lowercased, so the cart descriptions and the type text come out
        // lowercase too.
        return description.toLowerCase();
    }

    @NonNull
    public static String getCurrencyCode(@Nullable final Money money)
    {
        // A null at any step of the chain gives "unknown"; otherwise the code is lowercased, so
        // "USD" becomes "usd".
        return (money != null) && (money.getCurrency() != null) && (money.getCurrency().getCode() != null) ?
                money.getCurrency().getCode().toLowerCase() : "unknown";
    }

}
