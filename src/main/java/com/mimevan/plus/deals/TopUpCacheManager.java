/*
 * Single process-wide owner of the two top-up caches. Both caches share one lock object, and the
 * remote cache holds the local one so each fetch can sync pending items; invalidate empties both
 * caches.
 */
package com.mimevan.plus.deals;

import com.mimevan.plus.items.RechargeItem;

import java.util.List;

public class TopUpCacheManager {
	private static TopUpCacheManager INSTANCE = new TopUpCacheManager();
	private final Object lock = new Object();
	private final RemoteTopUpCache remoteCache;
	private final LocalTopUpCache localCache;

	public static TopUpCacheManager getInstance() {
		return INSTANCE;
	}

	private TopUpCacheManager () {
		this.localCache = new LocalTopUpCache(lock);
		// The local cache is built first because the remote cache keeps a reference to it.
		this.remoteCache = new RemoteTopUpCache(lock, localCache);
	}

	public ItemCache<RechargeItem,HistorySnapshot> getRemoteCache() {
		return remoteCache;
	}

	public ItemCache<RechargeItem,List<RechargeItem>> getLocalCache() {
		return localCache;
	}

	public void markStale() {
		remoteCache.markStale();
	}

	public void invalidate() {
		localCache.clear();
		remoteCache.invalidate();
	}
}
