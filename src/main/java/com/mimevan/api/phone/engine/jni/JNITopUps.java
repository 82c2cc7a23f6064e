/*
 * Native top-ups: create, loadItem and loadHistory are requests, each reported to its own
 * listener, and getCreatedItem, getItem and getHistory read what the engine holds. getCreatedItem
 * returns a String, not a TopUp.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.ITopUps;
import com.mimevan.api.TopUp;
import com.mimevan.api.listener.AsyncCallback;

import java.util.List;

/** Class implementing {@link ITopUps} interface. */
public class JNITopUps implements ITopUps {

	@Override
	public native void create(TopUp topUp);

	@Override
	public native String getCreatedItem();

	@Override
	public native void setCreateListener(AsyncCallback listener);

	@Override
	public native void loadItem(String id);

	@Override
	public native TopUp getItem();

	@Override
	public native void setLoadItemListener(AsyncCallback listener);

	@Override
	public native void loadHistory();

	@Override
	public native List<TopUp> getHistory();

	@Override
	public native void setLoadHistoryListener(AsyncCallback listener);
}
