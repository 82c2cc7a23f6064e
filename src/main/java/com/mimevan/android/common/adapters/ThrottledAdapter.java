/*
 * Records the time of each item replacement under a private lock, then hands off to
 * BaseItemAdapter.setItems.
 */
package com.mimevan.android.common.adapters;

import com.mimevan.android.common.model.ListItem;

import java.util.Collection;
import java.util.List;

public abstract class ThrottledAdapter
        extends BaseItemAdapter {
    private int minCacheSize = 7;
    private int maxCacheSize = 100;
    private final Object lock = new Object();
    private long lastUpdateNanos;

    public ThrottledAdapter(List<ListItem> allItems) {
        super(allItems);
    }

    @Override
    public void setItems(Collection<ListItem> items, boolean notifyChanges) {
        // The lock keeps the timestamp write and the list swap together against other setItems
        // calls on this adapter.
        synchronized (lock) {
            updateTimestamp();
            super.setItems(items, notifyChanges);
        }
    }

    private void updateTimestamp() {
        // System.nanoTime only measures elapsed intervals and is not wall-clock time.
        lastUpdateNanos = System.nanoTime();
    }
}
