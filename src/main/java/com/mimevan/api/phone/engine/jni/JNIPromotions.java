/*
 * Native promotions keyed by promo code: loadItem and deleteItem are requests reported through
 * their own listeners, and getItem returns the Promotion the engine holds.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.IPromotions;
import com.mimevan.api.Promotion;
import com.mimevan.api.listener.AsyncCallback;

/** Class implementing {@link IPromotions} interface. */
public class JNIPromotions implements IPromotions {

	@Override
	public native void loadItem(String promocode);

	@Override
	public native Promotion getItem();

	@Override
	public native void setLoadItemListener(AsyncCallback listener);

	@Override
	public native void deleteItem(String promocode);

	@Override
	public native void setDeleteItemListener(AsyncCallback listener);
}
