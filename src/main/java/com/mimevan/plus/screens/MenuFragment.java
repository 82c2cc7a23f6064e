/*
 * Builds the item list for the inherited common about screen: one header item per brand
 * configuration, in a fixed order.
 */
package com.mimevan.plus.screens;

import android.support.annotation.NonNull;

import com.mimevan.android.common.model.BrandConfig;
import com.mimevan.android.common.model.ListHeaderItem;
import com.mimevan.android.common.model.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * List fragment showing one header item per brand
 *
 */
public class MenuFragment extends com.mimevan.android.common.fragments.settings.AboutFragment {

    @Override
    @NonNull
    protected List<ListItem> createItems() {
        // Each call returns a new list, so a caller can change it without affecting later calls.
        List<ListItem> items = new ArrayList<>();
        items.add(new ListHeaderItem(BrandConfig.forMimevanPlus()));
        items.add(new ListHeaderItem(BrandConfig.forMimevan()));
        items.add(new ListHeaderItem(BrandConfig.forAgent()));
        return items;
    }

}
