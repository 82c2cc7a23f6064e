/*
 * Holds ListItem rows for a RecyclerView, keeping the full list apart from a visible list that a
 * Filter can narrow, and tracks checked rows in single- or multi-select mode. Subclasses build
 * holders by view type, and binding gives each holder its checked flag and then its item.
 * Filtering runs matches on every item in allItems, and publishResults swaps in the new visible
 * list. Check states are keyed by visible position, so they are cleared whenever rows are removed
 * or refiltered.
 */
package com.mimevan.android.common.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.widget.Filter;
import android.widget.Filterable;

import com.mimevan.android.common.adapters.holders.ClickableViewHolder;
import com.mimevan.android.common.model.ListItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseItemAdapter extends RecyclerView.Adapter implements Filterable {
    private static final String TAG = BaseItemAdapter.class.getName();
    /**
     * Maps each position to its checked flag; a missing key reads as false.
     */
    protected SparseBooleanArray checkedStates = new SparseBooleanArray();
    /**
     * In single-select mode, this is the position last changed by setChecked, or -1 when there is
     * none.
     */
    protected int checkedPosition = -1;
    /**
     * Starts as a copy, so setItems and removeItem change only this list; publishResults replaces
     * it with the filter's list.
     */
    protected List<ListItem> visibleItems;
    /**
     * The filter always scans this list, so a filter pass rebuilds the visible rows from it.
     */
    protected final List<ListItem> allItems;
    /**
     * Picks the branch in setChecked and is false by default.
     */
    protected boolean multiSelect;
    protected ItemFilter itemFilter;

    @Override
    public Filter getFilter() {
        return getItemFilter();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ClickableViewHolder) holder, position);
    }

    public BaseItemAdapter(List<ListItem> allItems) {
        visibleItems = new ArrayList<>(allItems);
        this.allItems = allItems;
        itemFilter = new ItemFilter();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's kind becomes the view type, which each subclass's createItemViewHolder
        // matches against its type constants.
        return getItem(position).getKind();
    }

    public ListItem getItem(int position) {
        // Returns null instead of throwing when a position is outside 0..count-1, such as -1 or
        // getItemCount().
        return 0 <= position && getItemCount() > position ? visibleItems.get(position) : null;
    }

    public void bindItem(ClickableViewHolder holder, int position) {
        holder.setChecked(isChecked(position));
        holder.bind(getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The item's depth is used as its id, so items with the same depth get the same id.
        return getItem(position).getDepth();
    }

    public void setItems(Collection<ListItem> items) {
        setItems(items, true);
    }

    public void setItems(Collection<ListItem> items, boolean notifyChanges) {
        visibleItems.clear();
        visibleItems.addAll(items);
        // When notifyChanges is false, the caller must notify the adapter before the list redraws.
        if (notifyChanges) notifyDataSetChanged();
    }

    public List<ListItem> getItems() {
        // Returns the live visible list, not a copy, so edits to it send no notifications.
        return visibleItems;
    }

    public int removeItem(@NonNull ListItem item) {
        int index = indexOf(item);

        if (-1 != index) {
            visibleItems.remove(index);
            notifyItemRemoved(index);
            // Positions after the removed index shift down by one, so check states keyed by old
            // positions are dropped.
            clearSelection();
        }

        return index;
    }

    public int indexOf(@NonNull ListItem item) {
        for (int i = 0; i < visibleItems.size(); i++) {
            if (item.equals(visibleItems.get(i))) {
                return i;
            }
        }

        return -1;
    }

    public void clearSelection() {
        checkedPosition = -1;
        // Each checked key is unchecked through setChecked, so its row gets a change notification
        // before the map is wiped.
        for (int i = 0, count = checkedStates.size(); i < count; i++) {
            if (checkedStates.valueAt(i)) {
                setChecked(checkedStates.keyAt(i), false);
            }
        }

        checkedStates.clear();
        checkedPosition = -1;
    }

    /*
     * checked handling
     */
    public boolean isChecked(int position) {
        return checkedStates.get(position);
    }

    public int getCheckedPosition() {
        // Always -1 in multi-select mode; in single mode it is also -1 when the stored position is
        // unchecked.
        return !multiSelect && checkedStates.get(checkedPosition) ?
                checkedPosition : -1;
    }

    public void checkItem(int position) {
        setChecked(position, true);
    }

    public void setChecked(int position, boolean isChecked) {
        // Example: with checkedPosition 2, setChecked(5, true) stores 2→false and 5→true, notifies
        // rows 2 and 5, and sets checkedPosition to 5. A call for the current position does
        // nothing.
        if (!multiSelect) {
            if (position != checkedPosition) {
                if (checkedPosition != -1) {
                    checkedStates.put(checkedPosition, !isChecked);
                }
                checkedStates.put(position, isChecked);
                notifyItemChanged(checkedPosition);
                notifyItemChanged(position);
                checkedPosition = position;
            }
        } else {
            // Writes and notifies only when the flag actually changes.
            if (checkedStates.get(position) != isChecked) {
                checkedStates.put(position, isChecked);
                notifyItemChanged(position);
            }
        }
    }

    public ItemFilter getItemFilter() {
        return itemFilter;
    }

    public void filter(CharSequence constraint) {
        itemFilter.filter(constraint);
    }

    public class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Sized to allItems, which is the most items that can match.
            List<ListItem> values = new ArrayList<>(allItems.size());

            FilterResults result = new FilterResults();

            for (ListItem item : allItems) {
                // A null or empty constraint goes straight to matches, so ListItem decides what it
                // keeps.
                final boolean matches = item.matches(constraint);
                if (matches) {
                    values.add(item);
                }
            }

            result.count = values.size();
            result.values = values;

            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Check states are keyed by the old positions, so they are dropped before visibleItems
            // is replaced outright.
            clearSelection();
            //noinspection unchecked
            visibleItems = (List<ListItem>) results.values;
            BaseItemAdapter.this.notifyDataSetChanged();
        }
    }
}
