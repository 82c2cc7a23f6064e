/*
 * Picks the ecommerce analytics singleton: this FacebookEcommerceTracker subclass when analytics
 * is enabled, otherwise FallbackAnalytics.
 */
package com.mimevan.plus.rating.backend;

import com.mimevan.android.common.analytics.ecommerce.FacebookEcommerceTracker;

public class PlatformAnalytics extends FacebookEcommerceTracker {

	public static void selectImplementation() {
		if (isAnalyticsEnabled()) {
			instance = new PlatformAnalytics();
		}
		else {
			instance = new FallbackAnalytics();
		}
	}

}
