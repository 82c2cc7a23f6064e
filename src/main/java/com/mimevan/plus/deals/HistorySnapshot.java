/*
 * Pairs a copy of a recharge item list with the pending count that was current when the copy was
 * made.
 */
package com.mimevan.plus.deals;

import android.support.annotation.NonNull;

import com.mimevan.plus.items.RechargeItem;

import java.util.LinkedList;
import java.util.List;

public class HistorySnapshot {
	private List<RechargeItem> items;
	private int pendingCount;

	HistorySnapshot(@NonNull final List<RechargeItem> items, final int pendingCount) {
		// Copying into a new LinkedList keeps later changes to the source list out of this
		// snapshot.
		this.items = new LinkedList<>(items);
		this.pendingCount = pendingCount;
	}

	public int getPendingCount() {
		return pendingCount;
	}

	@NonNull
	public List<RechargeItem> getItems() {
		return items;
	}
}
