/*
 * Store contract. Items, free items and a single item each load through their own listener and
 * getter, and loadItems and loadFreeItems have overloads with a filter. selectedItems and
 * offlineItems return lists directly, with no load call.
 */
package com.mimevan.api;

import com.mimevan.api.listener.AsyncCallback;

import java.util.List;

/**
 * The store: items on sale, free items, and single items by id.
 */
public interface IStore {
    void loadItems();
    void loadItems(String filter);
    List<StoreItemEntry> getItems();
    void setLoadItemsListener(AsyncCallback callback);

    void loadItem(String id);
    StoreItemEntry getItem();
    void setLoadItemListener(AsyncCallback callback);

    void loadFreeItems();
    void loadFreeItems(String filter);
    List<StoreItemEntry> getFreeItems();
    void setLoadFreeItemsListener(AsyncCallback callback);

    List<StoreItemEntry> selectedItems();
    List<StoreItemEntry> offlineItems(String category, String filter, String restrict);
}
