/*
 * Store items are loaded by native methods. Each load call has its own AsyncCallback listener
 * setter, and separate getters (getItems, getFreeItems, getItem, selectedItems, offlineItems)
 * return lists or items from the native side. The two no-argument load methods only forward an
 * empty filter to their native overloads.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.IStore;
import com.mimevan.api.StoreItemEntry;
import com.mimevan.api.listener.AsyncCallback;

import java.util.List;

public class JNIStore implements IStore{

	@Override
	public native void setLoadItemsListener(AsyncCallback listener);

	@Override
	public void loadItems(){
		loadItems("");
	}

	@Override
	public native void loadItems(String filter);

	@Override
	public native List<StoreItemEntry> offlineItems(String category, String filter, String restrict);
	
	@Override
	public native void setLoadFreeItemsListener(AsyncCallback listener);

	@Override
	public void loadFreeItems(){
		loadFreeItems("");
	}

	@Override
	public native void loadFreeItems(String filter);

	@Override
	public native void setLoadItemListener(AsyncCallback listener);

	@Override
	public native void loadItem(String id);

	@Override
	public native List<StoreItemEntry> getItems();

	@Override
	public native List<StoreItemEntry> getFreeItems();

	@Override
	public native StoreItemEntry getItem();

	@Override
	public native List<StoreItemEntry> selectedItems();
}
