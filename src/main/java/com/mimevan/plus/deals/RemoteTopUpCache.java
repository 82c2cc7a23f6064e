/*
 * Holds the server's top-up history as recharge items and tracks when it needs reloading. load
 * starts ITopUps.loadHistory unless a load is already running. This object is the load listener:
 * onSucceeded copies the history on a new thread, onFailed reports the error, and both paths end
 * in finishLoad, which notifies the most recently registered callback. The item list is guarded by
 * the lock shared with the local cache, whose pending items are synced after each fetch.
 */
package com.mimevan.plus.deals;

import android.support.annotation.NonNull;

import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.location.LoginController;
import com.mimevan.android.common.location.ServiceFactory;
import com.mimevan.api.ITopUps;
import com.mimevan.api.TopUp;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.plus.exceptions.NotImplementedException;
import com.mimevan.plus.items.RechargeItem;
import com.mimevan.plus.model.TopUpOutcome;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

class RemoteTopUpCache implements AsyncCallback, ItemCache<RechargeItem,HistorySnapshot> {
	private static final Class<?> LOG_TAG = RemoteTopUpCache.class;

	private final Object lock;
	private final Object callbackLock = new Object();
	private List<RechargeItem> items = new LinkedList<>(); // @GuardedBy lock
	private final ITopUps topUps;
	private final LocalTopUpCache localCache;
	private AsyncCallback callback;
	/**
	 * Number of pending items at the last fetch; they sit at the head of items.
	 */
	private int initialCount; // @GuardedBy lock
	private boolean stale; // @GuardedBy lock
	private boolean loaded; // @GuardedBy lock
	/**
	 * Epoch milliseconds of the last fetch or invalidate, starting at construction time.
	 */
	private long loadedAt; // @GuardedBy lock
	private boolean loading; // @GuardedBy callbackLock
	/**
	 * Counts snapshot reads since the last fetch; more than three marks the cache expired.
	 */
	private int changesSinceLoad; // @GuardedBy lock

	@Override
	public HistorySnapshot getItems() {
		return snapshot();
	}

	RemoteTopUpCache(@NonNull final Object lock, @NonNull final LocalTopUpCache localCache) {
		this.lock = lock;
		this.loadedAt = new Date().getTime();
		this.topUps = ServiceFactory.newTopUps();
		this.localCache = localCache;
		topUps.setLoadHistoryListener(this);
	}

	@Override
	public void load(final AsyncCallback callback) {
		startLoad(callback);
	}

	/**
	 @return a copy of the cached list together with the pending count
	 */
	public HistorySnapshot snapshot() {
		// Each read counts toward expiry and clears loaded, so hasChanges is true only until the
		// first snapshot after a fetch.
		synchronized (lock) {
			changesSinceLoad++;
			loaded = false;
			return new HistorySnapshot(items, initialCount);
		}
	}

	@Override
	public void add(@NonNull RechargeItem item) {
		throw new NotImplementedException();
	}

	private void startLoad(final AsyncCallback callback) {
		if (LoginController.getInstance().isSignedIn()) {
			// A call made while a load is running only replaces the callback, so the earlier
			// callback is never notified.
			synchronized (callbackLock) {
				this.callback = callback;
				if (!loading) {
					loading = true;
					topUps.loadHistory();
				}
			}
		} else {
			AppHelper.failNotSignedIn(callback);
		}
	}

	@Override
	public boolean hasChanges() {
		synchronized (lock) {
			return loaded;
		}
	}

	@Override
	public boolean isExpired() {
		synchronized (lock) {
			// Expired when empty, when any item was pending at the last fetch, when marked stale,
			// after four reads, or after more than 1200000 ms, for example when checked 1200001 ms
			// after loadedAt.
			return items.isEmpty()
					|| initialCount != 0
					|| stale
					|| changesSinceLoad > 3
					|| new Date().getTime() - loadedAt > 1200000l; // twenty minutes
		}
	}

	@Override
	public boolean isEmpty() {
		synchronized (lock) {
			return items.isEmpty();
		}
	}

	@Override
	public void onSucceeded() {
		// The history is copied on its own thread, not on the listener's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				fetchHistory();
			}
		}).start();
	}

	@Override
	public void onFailed(final int errno, String message) {
		finishLoad(false, errno, message);
	}

	private void fetchHistory() {
		if (LoginController.getInstance().isSignedIn()) {
			synchronized (lock) {
				// Pending items come first, then the rest, each group sorted by modification time;
				// for example, server order done A, pending B, pending C gives B and C sorted,
				// then A, with initialCount 2.
				items.clear();
				final List<TopUp> topUps = this.topUps.getHistory();
				if (topUps != null) {
					final List<RechargeItem> itemsTail = new LinkedList<>();
					for (final TopUp t : topUps) {
						if (t != null) {
							RechargeItem item = new RechargeItem(t);
							if (TopUpOutcome.PENDING.equals(item.getStatusInfo())) {
								items.add(item);
							} else {
								itemsTail.add(item);
							}
						}
					}
					initialCount = items.size();
					RechargeItem.sortByModified(items);
					RechargeItem.sortByModified(itemsTail);
					items.addAll(itemsTail);
					loaded = true;
					loadedAt = new Date().getTime();
					stale = false;
					changesSinceLoad = 0;
					// Only non-pending items are passed, so local pending entries are replaced
					// only by completed remote ones.
					localCache.syncPending(itemsTail);
				}
			}
			// finishLoad runs after the list lock is released, so the callback does not run while
			// that lock is held.
			finishLoad(true, 0, null);
		} else {
			// A user who signs out before the fetch runs gets error 499 through the callback.
			finishLoad(false, 499, "User is not signed in");
		}
	}

	private void finishLoad(boolean success, int errno, String message) {
		synchronized (callbackLock) {
			loading = false;
			if (callback != null) {
				if (success) {
					callback.onSucceeded();
				} else {
					callback.onFailed(errno, message);
				}
			}
		}
	}

	void markStale() {
		synchronized (lock) {
			stale = true;
		}
	}

	/**
	 * Empties the list but sets loaded and stale, so hasChanges and isExpired both report true
	 * until the next fetch.
	 */
	public void invalidate() {
		synchronized (lock) {
			items.clear();
			loaded = true;
			stale = true;
			loading = false;
			changesSinceLoad = 0;
			loadedAt = new Date().getTime();
		}
	}
}
