/*
 * Shared contract for the local and remote top-up caches: asynchronous load, read, add, and checks
 * for empty, changed and expired.
 */
package com.mimevan.plus.deals;

import android.support.annotation.NonNull;

import com.mimevan.api.listener.AsyncCallback;

public interface ItemCache<ItemType, ListType> {
	void load(AsyncCallback callback);

	ListType getItems();
	void add(@NonNull ItemType item);
	boolean isEmpty();
	boolean hasChanges();
	boolean isExpired();
}
