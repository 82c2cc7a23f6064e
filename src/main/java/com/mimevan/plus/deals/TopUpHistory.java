/*
 * Singleton wrapper around the history service from ServiceFactory, limited to top-ups. Reads and
 * removals pass straight through, while the generic log and find methods throw
 * NotImplementedException. Top-ups are written only through addTopUp, which handles RechargeItem's
 * position encoding around the write.
 */
package com.mimevan.plus.deals;

import android.support.annotation.NonNull;

import com.mimevan.android.common.location.ServiceFactory;
import com.mimevan.api.Destination;
import com.mimevan.api.HistoryEntry;
import com.mimevan.api.IHistory;
import com.mimevan.api.TopUp;
import com.mimevan.plus.exceptions.NotImplementedException;
import com.mimevan.plus.items.RechargeItem;

import java.util.Date;
import java.util.List;

public class TopUpHistory implements IHistory {
	private static final Class<?> LOG_TAG = TopUpHistory.class;

	private static TopUpHistory INSTANCE = new TopUpHistory();
	private final IHistory history = ServiceFactory.newHistory();

	public static TopUpHistory getInstance() {
		return INSTANCE;
	}

	private TopUpHistory() {
	}

	@Override
	public Date lastUpdate() {
		return history.lastUpdate();
	}

	@Override
	public void logCall(Destination destination, float duration, float until, String callbackNumber, String callerId) {
		throw new NotImplementedException();
	}

	@Override
	public void logSms(Destination[] destinations, String text) {
		throw new NotImplementedException();
	}

	@Override
	public void logTopUp(TopUp topUp) {
		throw new NotImplementedException();
	}

	public void addTopUp(@NonNull final RechargeItem item) {
		// The item is encoded before logging and decoded afterwards, so the caller gets it back
		// decoded and, when possible, labelled.
		item.encodePosition();
		history.logTopUp(item);
		// The label comes from the first top-up entry after logging, which relies on the new entry
		// being listed first; if the list is empty or that entry has no top-up, the label is left
		// unchanged.
		final List<HistoryEntry> entries = history.list(HistoryEntry.Type.kTopUp);
		if (entries != null && entries.size() > 0) {
			final HistoryEntry firstEntry = entries.get(0);
			if (firstEntry != null && firstEntry.getTopUp() != null) {
				item.setLabel(firstEntry.getId());
			}
		}
		item.decodePosition();
	}

	@Override
	public void remove(String entryId) {
		history.remove(entryId);
	}

	@Override
	public List<HistoryEntry> list(HistoryEntry.Type type) {
		return history.list(type);
	}

	@Override
	public byte[] list2(HistoryEntry.Type type) {
		return history.list2(type);
	}

	@Override
	public List<HistoryEntry> find(Destination[] numbers, HistoryEntry.Type type) {
		throw new NotImplementedException();
	}
}
