/*
 * Lists recharge items in an AdapterView, drawing each as a favorite item view and reusing a
 * recycled view when it is of that type. The list starts out null and shows as empty until
 * setItems supplies one.
 */
package com.mimevan.plus.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mimevan.plus.items.RechargeItem;
import com.mimevan.plus.views.list.BaseFavoriteItemView;
import com.mimevan.plus.views.list.FavoriteItemView;

import java.util.List;

public class ItemListAdapter extends BaseAdapter {

    private final Context context;
    private List<RechargeItem> items;

    private static final Class<?> TAG = ItemListAdapter.class;

    public ItemListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference and tells the attached view to redraw.
     */
    public void setItems(@NonNull List<RechargeItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions or a missing list give null instead of throwing.
        if (items != null && position >= 0 && items.size() > position)
            return items.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseFavoriteItemView favoriteItemView;
        if (convertView instanceof BaseFavoriteItemView) {
            favoriteItemView = (BaseFavoriteItemView) convertView;
        }
        else {
            favoriteItemView = FavoriteItemView.create(context);
        }
        // The position is passed along with the item; bind receives null when getItem finds no
        // entry.
        favoriteItemView.bind((RechargeItem) getItem(position), position);
        return favoriteItemView;
    }
}
