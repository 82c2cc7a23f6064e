/*
 * Shows transaction history from a HistorySnapshot as one list of recharge rows split into an
 * in-progress and a completed section by separator rows. updateData rebuilds that list, refreshes
 * the view and broadcasts the pending count; getItemViewType sorts rows into three types, and
 * getView reuses or creates the matching view. Successful and other recharges share the same view
 * class but have separate type ids, so recycled views only move between rows of the same outcome.
 */
package com.mimevan.plus.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.plus.R;
import com.mimevan.plus.deals.HistorySnapshot;
import com.mimevan.plus.items.RechargeItem;
import com.mimevan.plus.model.SeparatorModel;
import com.mimevan.plus.model.TopUpOutcome;
import com.mimevan.plus.ui.ViewUtils;
import com.mimevan.plus.views.list.BaseHistoryItemView;
import com.mimevan.plus.views.list.BaseSeparatorItemView;
import com.mimevan.plus.views.list.HistoryItemView;
import com.mimevan.plus.views.list.SeparatorItemView_;

import java.util.ArrayList;
import java.util.List;

public class TransactionAdapter extends BaseAdapter {

    public enum RowType {
        TOP_UP_ITEM,
        TOP_UP_ITEM_SUCCESSFUL,
        SEPARATOR
    }

    /**
     * Number of pending items as reported by the snapshot; the section split relies on these being
     * the first entries of its list.
     */
    private int pendingCount;
    private Context context;
    /**
     * Starts empty, so the adapter shows nothing until a snapshot with items arrives.
     */
    private List<Object> items = new ArrayList<>();

    private static final Class<?> TAG = TransactionAdapter.class;

    public TransactionAdapter(@NonNull Context context, @NonNull HistorySnapshot snapshot) {
        this.context = context;
        updateData(snapshot);
    }

    public void updateData(@NonNull HistorySnapshot snapshot) {
        pendingCount = snapshot.getPendingCount();
        // A null or empty snapshot list leaves the current rows and the broadcast untouched; only
        // pendingCount changes.
        if (snapshot.getItems() != null && snapshot.getItems().size() > 0) {
            // Pending items come first; separators head the in-progress and completed sections
            List<Object> newItems = new ArrayList<>(snapshot.getItems().size() + 2);
            newItems.addAll(snapshot.getItems());
            // Example: 5 items with 2 pending give [p, p, c, c, c]; the completed separator goes
            // in at index 2, giving [p, p, S, c, c, c]. It is inserted before the in-progress
            // header because that header shifts every later index by one. When every item is
            // pending there is no completed section and no separator.
            if (pendingCount != snapshot.getItems().size()) {
                newItems.add(pendingCount, new SeparatorModel(context.getString(R.string.completed)));
            }
            // Continuing the example, the header at index 0 gives 7 rows. With no pending items
            // only the completed separator appears, at index 0.
            if (pendingCount > 0) {
                newItems.add(0, new SeparatorModel(
                        ViewUtils.getColoredString(context.getString(R.string.in_progress), context.getResources().getColor(R.color.jade))));
            }
            items = newItems;
            notifyDataSetChanged();

            // Other components learn the pending count through this broadcast, sent after each
            // update that has items.
            Intent intent = new Intent("com.mimevan.common.action.PENDING_TRANSACTIONS_COUNT");
            intent.putExtra("extra.PENDING_TRANSACTIONS_COUNT", pendingCount);
            BaseBroadcastReceiver.sendBroadcast(intent);
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null && position >= 0 && items.size() > position)
            return items.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return RowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        Object data = getItem(position);
        if (data instanceof RechargeItem) {
            // Successful recharges get type 1, all other recharges type 0, and separators type 2.
            return TopUpOutcome.SUCCESSFUL.equals(((RechargeItem) data).getStatusInfo()) ? RowType.TOP_UP_ITEM_SUCCESSFUL.ordinal() : RowType.TOP_UP_ITEM.ordinal();
        }
        return RowType.SEPARATOR.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        int viewType = getItemViewType(position);
        if (viewType == RowType.TOP_UP_ITEM.ordinal() || viewType == RowType.TOP_UP_ITEM_SUCCESSFUL.ordinal()) {
            BaseHistoryItemView historyItemView;
            // Both recharge types are drawn by the same view class, so an instanceof check is
            // enough to reuse the recycled view.
            if (convertView instanceof BaseHistoryItemView) {
                historyItemView = (BaseHistoryItemView) convertView;
                view = historyItemView;
            } else {
                historyItemView = HistoryItemView.create(context);
                view = historyItemView;
            }
            historyItemView.bind((RechargeItem) getItem(position));
        } else {
            BaseSeparatorItemView separatorItemView;
            if (convertView == null) {
                separatorItemView = SeparatorItemView_.create(context);
                view = separatorItemView;
            } else {
                separatorItemView = (BaseSeparatorItemView) convertView;
                view = separatorItemView;
            }
            separatorItemView.bind((SeparatorModel) getItem(position));
        }
        return view;
    }
}
