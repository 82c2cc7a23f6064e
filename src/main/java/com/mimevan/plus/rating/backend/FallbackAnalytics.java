/*
 * Ecommerce analytics that keeps the no-op listener behaviour unchanged; it is chosen when
 * analytics is disabled.
 */
package com.mimevan.plus.rating.backend;

import com.mimevan.android.common.analytics.ecommerce.NoOpEcommerceListener;

public class FallbackAnalytics extends NoOpEcommerceListener{
}
