/*
 * Native feature flags and the buy-credits link; each call asks the engine, with nothing cached in
 * Java.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.IFeatures;

/** Class implementing {@link IFeatures} interface. */
public class JNIFeatures implements IFeatures {

	@Override
	public native boolean isAdyenEnabled();

	@Override
	public native boolean isDevEnabled();

	@Override
	public native boolean isSSOEnabled();

	@Override
	public native String getBuyCreditsUrl(String source);
}
