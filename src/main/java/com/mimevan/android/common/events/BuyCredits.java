/*
 * Builds the buy-credits page URL and its host from the feature settings.
 */
package com.mimevan.android.common.events;

import android.net.Uri;
import android.text.TextUtils;

import com.mimevan.api.IFeatures;

public final class BuyCredits {

    /**
     * is_visa is 0 when Adyen is enabled and 1 otherwise. The token is inserted only when
     * non-empty, e.g. "<url>/?token=t&p=mimevan-android&is_visa=1".
     */
    public static String buildBuyCreditsUrl(IFeatures features, String language, String token) {
        String buyCreditsUrl = features.getBuyCreditsUrl(language);
        int isVisa = (features.isAdyenEnabled()) ? 0 : 1;
        return TextUtils.isEmpty(token)
                ? String.format("%s/?p=mimevan-android&is_visa=%d", buyCreditsUrl, isVisa)
                : String.format("%s/?token=%s&p=mimevan-android&is_visa=%d", buyCreditsUrl, token, isVisa);
    }

    /**
     * Uses the English variant of the URL; the host is null when the parsed URL has none.
     */
    public static String getBuyCreditsHost(IFeatures features) {
        Uri buyUri = Uri.parse(features.getBuyCreditsUrl("en"));
        return buyUri.getHost();
    }
}
