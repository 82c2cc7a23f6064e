/*
 * Shows country prefix rows and builds a holder only for ListItemHolder.CLASS_ID, inflated as a
 * CountryPrefixView. List, filter and check handling all come from BaseItemAdapter.
 */
package com.mimevan.android.common.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.mimevan.android.common.adapters.holders.ClickableViewHolder;
import com.mimevan.android.common.model.ListItem;
import com.mimevan.android.common.model.ListItemHolder;
import com.mimevan.android.common.views.list.CountryPrefixView;

import java.util.List;

public class CardListAdapter extends BaseItemAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    public CardListAdapter(List<ListItem> allItems) {
        super(allItems);
    }

    public ClickableViewHolder<?> createItemViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Stays null for any other view type, and that null is returned.
        ClickableViewHolder<?> h = null;
        if (ListItemHolder.CLASS_ID == viewType) {
            final CountryPrefixView countryPrefixView = CountryPrefixView.inflate(context, parent);
            h = new ClickableViewHolder<>(countryPrefixView);
        }

        return h;
    }
}
