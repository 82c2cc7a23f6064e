/*
 * Keeps an in-memory, newest-first list of recharge items mirrored into TopUpHistory, guarded by a
 * lock shared with the remote cache. load rebuilds the list from history on a background thread.
 * add and replace write to both the list and history, and snapshot returns a copy while clearing
 * the changed flag. The remote cache calls syncPending with completed items to swap out matching
 * pending ones; add, load and syncPending do nothing while the user is signed out.
 */
package com.mimevan.plus.deals;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mimevan.android.common.location.LoginController;
import com.mimevan.api.HistoryEntry;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.plus.exceptions.NotImplementedException;
import com.mimevan.plus.items.RechargeItem;
import com.mimevan.plus.model.TopUpOutcome;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class LocalTopUpCache implements ItemCache<RechargeItem,List<RechargeItem>> {
	private static final Class<?> LOG_TAG = LocalTopUpCache.class;

	private List<RechargeItem> items = new LinkedList<>(); // @GuardedBy lock
	private final TopUpHistory history;
	private final Object lock;
	/**
	 * Set by every mutation and cleared only by snapshot, so hasChanges means the list was
	 * modified since the last read.
	 */
	private boolean changed;

	@Override
	public List<RechargeItem> getItems() {
		return snapshot();
	}

	LocalTopUpCache(@NonNull final Object lock) {
		this.lock = lock;
		this.history = TopUpHistory.getInstance();
	}

	public boolean isEmpty() {
		synchronized (lock) {
			return items.isEmpty();
		}
	}

	/**
	 * @return a copy of history cache
	 */
	public List<RechargeItem> snapshot() {
		// Reading resets changed, so a caller that polls hasChanges sees true only once for each
		// batch of edits.
		synchronized (lock) {
			changed = false;
			return new ArrayList<>(items);
		}
	}

	/**
	 * Adds an item to the cache, updating history if needed
	 * @param item the item to add or replace
	 */
	@Override
	public void add(@NonNull final RechargeItem item) {
		// Items match by unique key. A match is replaced and moved to the front; otherwise the
		// item goes to history first, so addTopUp sets its label before it is inserted at index 0.
		if (item != null && LoginController.getInstance().isSignedIn()) {
			synchronized (lock) {
				boolean replaced = false;
				for (RechargeItem i : items) {
					if (TextUtils.equals(i.getUniqueKey(), item.getUniqueKey())) {
						replace(i, item);
						replaced = true;
						break;
					}
				}
				if (!replaced) {
					history.addTopUp(item);
					items.add(0, item);
				}
				changed = true;
			}
		}
	}

	@Override
	public boolean hasChanges() {
		synchronized (lock) {
			return changed;
		}
	}

	@Override
	public boolean isExpired() {
		return false;
	}

	@Override
	public void load(final AsyncCallback callback) {
		// Only a null callback is accepted; any callback throws NotImplementedException, and the
		// caller gets no completion signal.
		if (callback != null) {
			throw new NotImplementedException();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (lock) {
					if (LoginController.getInstance().isSignedIn()) {
						// Clearing and refilling happen within one hold of the lock, so readers
						// never see a half-built list. Entries get their history id as label and
						// are then sorted by modification time.
						items.clear();
						final List<HistoryEntry> entries = history.list(HistoryEntry.Type.kTopUp);
						if (entries != null) {
							for (final HistoryEntry historyEntry : entries) {
								items.add(new RechargeItem(historyEntry.getTopUp()).
										decodePosition().setLabel(historyEntry.getId()));
							}
						}
						RechargeItem.sortByModified(items);
					}
				}
			}
		}).start();
	}

	/**
	 * Replaces cached pending items with the items of the same ref from the remote list
	 */
	public void syncPending(@NonNull final List<RechargeItem> itemsFromRemoteCache) {
		if (LoginController.getInstance().isSignedIn()) {
			// Pending items are collected first because replace changes items, which would break
			// iteration over the live list.
			List<RechargeItem> pendingItems = new ArrayList<>();
			for (final RechargeItem item : items) {
				if (item != null && TopUpOutcome.PENDING.equals(item.getStatusInfo())) {
					pendingItems.add(item);
				}
			}
			for (final RechargeItem cachedItem : pendingItems) {
				if (cachedItem != null) {
					RechargeItem completedItem = findByRef(itemsFromRemoteCache, cachedItem);
					if (completedItem != null) {
						replace(cachedItem, completedItem);
					}
				}
			}
		}
	}

	@Nullable
	private RechargeItem findByRef(@NonNull final List<RechargeItem> list, @NonNull final RechargeItem item) {
		// An item without a ref never matches; otherwise the first remote item with an equal ref
		// is returned.
		if (item != null && ! TextUtils.isEmpty(item.getRef())) {
			RechargeItem retval = null;
			String ref = item.getRef();
			for (final RechargeItem i : list) {
				if (i != null && TextUtils.equals(i.getRef(), ref)) {
					retval = i;
					break;
				}
			}
			return retval;
		}
		else {
			return null;
		}
	}

	/**
	 * Marks the list changed so the next hasChanges call reports the clear.
	 */
	public void clear() {
		synchronized (lock) {
			items.clear();
			changed = true;
		}
	}

	/**
	 * Replace old item with new item on both the cached and the historic list
	 * Should be called within a synchronized block
	 */
	private void replace(@NonNull final RechargeItem old, @NonNull final RechargeItem updated) {
		// The old history entry is removed by the label it received when added; the updated item
		// is then logged anew and placed at the front.
		history.remove(old.getLabel());
		history.addTopUp(updated);
		items.remove(old);
		items.add(0, updated);
		changed = true;
	}
}
