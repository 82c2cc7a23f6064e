/*
 * Serves a menu of MenuItem2 entries and SectionItem separators. It starts empty and is filled
 * later through setItems, which the throttled base timestamps. Menu items get a SelectableItemView
 * inflated from a layout, and sections get an AccountListSeparatorView. After the base binding,
 * the title of each enabled menu item is marked selected.
 */
package com.mimevan.android.common.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.adapters.holders.ClickableViewHolder;
import com.mimevan.android.common.model.ListItem;
import com.mimevan.android.common.model.MenuItem2;
import com.mimevan.android.common.model.SectionItem;
import com.mimevan.android.common.views.list.AccountListSeparatorView;
import com.mimevan.android.common.views.list.SelectableItemView;

import java.util.Collections;

public class MenuAdapter extends ThrottledAdapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ClickableViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    public MenuAdapter() {
        // The base copies this fixed empty list into visibleItems, so setItems can still fill the
        // adapter.
        super(Collections.EMPTY_LIST);
    }

    public ClickableViewHolder<?> createItemViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Stays null for any view type other than the two handled below.
        ClickableViewHolder<?> h = null;
        if (MenuItem2.CLASS_ID3 == viewType) {
            SelectableItemView view = (SelectableItemView) (layoutInflater.inflate(AppResources.LayoutIds.temp_drawer_menu_item, parent, false));
            h = new ClickableViewHolder<>(view);
        } else if (SectionItem.typeId == viewType) {
            AccountListSeparatorView view = AccountListSeparatorView.create(context, parent);
            h = new ClickableViewHolder<>(view);
        }

        return h;
    }

    @Override
    public void bindItem(ClickableViewHolder holder, int position) {
        super.bindItem(holder, position);

        // getItems() is the visible list, so this is the same item that super.bindItem just bound.
        ListItem item = getItems().get(position);
        if (item.getKind() == MenuItem2.CLASS_ID3) {
            final MenuItem2 menuItem = (MenuItem2) item;
            // The title is only ever set selected here and never cleared.
            if (menuItem.isEnabled()) {
                ((SelectableItemView) holder.itemView).getTitleView().setSelected(true);
            }
        }
    }
}
