/*
 * Supplies a fixed menu for a list view: screen links mixed with separator rows, built once in the
 * constructor from string resources. Each row's type comes from its model class, and getView uses
 * that type to choose which view to create or reuse and which model to bind. Because
 * getViewTypeCount reports both types, a recycled view handed back always matches the row's type,
 * which the casts in getView rely on.
 */
package com.mimevan.plus.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mimevan.plus.R;
import com.mimevan.plus.model.Screen;
import com.mimevan.plus.model.ScreenRef;
import com.mimevan.plus.model.SeparatorModel;
import com.mimevan.plus.views.list.AccountMenuItemView;
import com.mimevan.plus.views.list.BaseSeparatorItemView;
import com.mimevan.plus.views.list.MenuItemView;
import com.mimevan.plus.views.list.SeparatorItemView_;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends BaseAdapter {

    /**
     * The ordinals serve as the view type ids: MENU_ITEM is 0 and SEPARATOR is 1.
     */
    public enum MenuItemType {
        MENU_ITEM,
        SEPARATOR
    }

    private final Context context;
    private List<Object> items;

    public MenuAdapter(@NonNull Context context) {
        this.context = context;
        populateItems();
    }

    /**
     * Seven entries: four screen links at positions 0, 2, 4 and 6, with separators between them;
     * the one at position 3 carries a title, the others none.
     */
    private void populateItems() {
        items = new ArrayList<>();
        items.add(new ScreenRef(context.getString(R.string.profile), Screen.PROFILE));
        items.add(new SeparatorModel());
        items.add(new ScreenRef(context.getString(R.string.settings), Screen.SETTINGS));
        items.add(new SeparatorModel(context.getString(R.string.mimevan)));
        items.add(new ScreenRef(context.getString(R.string.payment_methods), Screen.PAYMENT_METHODS));
        items.add(new SeparatorModel());
        items.add(new ScreenRef(context.getString(R.string.about_us), Screen.ABOUT_US));
    }

    @Override
    public int getCount() {
        // Always 7, as items is filled in the constructor and not changed afterward.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewGroup view;
        if (getItemViewType(position) == MenuItemType.MENU_ITEM.ordinal()) {
            MenuItemView menuItemView;
            // A null convertView means no recycled row of this type is available, so a fresh view
            // is created.
            if (convertView == null) {
                menuItemView = AccountMenuItemView.create(context);
                view = menuItemView;
            } else {
                menuItemView = (MenuItemView) convertView;
                view = menuItemView;
            }
            menuItemView.bindItem((ScreenRef) getItem(position));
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

    @Override
    public int getViewTypeCount() {
        return MenuItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        Object data = getItem(position);
        // Anything that is not a ScreenRef, here a SeparatorModel, is a separator; for example
        // position 3 gives 1.
        if (data instanceof ScreenRef) {
            return MenuItemType.MENU_ITEM.ordinal();
        }
        return MenuItemType.SEPARATOR.ordinal();
    }
}
