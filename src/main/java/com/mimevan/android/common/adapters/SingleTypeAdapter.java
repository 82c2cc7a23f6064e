/*
 * Builds holders only for ListHeaderItem.typeId, each shown as an AboutListItemView; other view
 * types get a null holder.
 */
package com.mimevan.android.common.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.mimevan.android.common.adapters.holders.ClickableViewHolder;
import com.mimevan.android.common.model.ListHeaderItem;
import com.mimevan.android.common.model.ListItem;
import com.mimevan.android.common.views.list.AboutListItemView;

import java.util.List;

public class SingleTypeAdapter extends BaseItemAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    public SingleTypeAdapter(List<ListItem> allItems) {
        super(allItems);
    }

    public ClickableViewHolder<?> createItemViewHolder(ViewGroup parent, int viewType) {
        ClickableViewHolder<?> h = null;
        if (ListHeaderItem.typeId == viewType) {
            // Built from the context alone, with no parent passed, unlike the inflated views in
            // the sibling adapters.
            h = new ClickableViewHolder<>(AboutListItemView.create(parent.getContext()));
        }
        return h;
    }
}
