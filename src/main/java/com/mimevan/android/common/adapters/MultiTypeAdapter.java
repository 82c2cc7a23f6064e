/*
 * Builds holders for mixed lists of saved cards, removable cards, header items, an add-card row
 * and section separators. The item kind, returned as the view type, picks the view. Binding,
 * checking and filtering come from BaseItemAdapter.
 */
package com.mimevan.android.common.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.adapters.holders.ClickableViewHolder;
import com.mimevan.android.common.model.ListItem;
import com.mimevan.android.common.model.MenuItem2;
import com.mimevan.android.common.model.SavedCardItem;
import com.mimevan.android.common.model.SectionItem;
import com.mimevan.android.common.model.ListItemHolder;
import com.mimevan.android.common.model.TypeConstants;
import com.mimevan.android.common.views.list.AccountListSeparatorView;
import com.mimevan.android.common.views.list.AddCardView;
import com.mimevan.android.common.views.list.CardItemView;
import com.mimevan.android.common.views.list.RemovableCardView;
import com.mimevan.android.common.views.list.SelectableItemView;

import java.util.List;

public class MultiTypeAdapter extends BaseItemAdapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    public MultiTypeAdapter(List<ListItem> allItems) {
        super(allItems);
    }

    public ClickableViewHolder<?> createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The chain tests the view type in order: ListItemHolder.CLASS_ID gives CardItemView,
        // SavedCardItem.typeId gives RemovableCardView, MenuItem2.CLASS_ID3 gives
        // SelectableItemView, TypeConstants.typeId gives AddCardView, SectionItem.typeId gives
        // AccountListSeparatorView, and any other type gives null. Layout views are inflated with
        // attachToRoot false so RecyclerView attaches them itself, and if two constants were equal
        // the earlier branch would win.
        return ListItemHolder.CLASS_ID == viewType ? new ClickableViewHolder<>((CardItemView) inflater.inflate(AppResources.LayoutIds.temp_saved_card_liv, parent, false)) : SavedCardItem.typeId == viewType ? new ClickableViewHolder<>((RemovableCardView) inflater.inflate(AppResources.LayoutIds.temp_saved_removable_card_liv, parent, false)) : MenuItem2.CLASS_ID3 == viewType ? new ClickableViewHolder<>((SelectableItemView) inflater.inflate(AppResources.LayoutIds.temp_iconed_header_item, parent, false)) : TypeConstants.typeId == viewType ? new ClickableViewHolder<>(AddCardView.inflate(parent.getContext(), parent)) : SectionItem.typeId == viewType ?
                new ClickableViewHolder<>(AccountListSeparatorView.create(parent.getContext(), parent)) : null;
    }
}
