package com.mimevan.android.common.api;

import com.mimevan.android.common.topup.listener.AsyncCallbackWrapper;
import com.mimevan.api.IStore;
import com.mimevan.api.StoreItemEntry;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.Phone;
import com.mimevan.api.phone.Store;

import java.util.List;

/**
 * Forwards to the store interface bound to Phone.instance() at construction.
 */
@SuppressWarnings({"unused", "NullableProblems", "UnusedReturnValue", "JavaDoc", "WeakerAccess"})
public class StoreProxy implements IStore {
    private final IStore delegate;

    public StoreProxy() {
        delegate = Store.getInterface(Phone.instance());
    }

    // list items load callback
    @Override
    public void setLoadItemsListener(AsyncCallback listener) {
        // All three listener setters pass the delegate a new AsyncCallbackWrapper rather than the
        // listener.
        delegate.setLoadItemsListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    // load items from the server
    public void loadItems() {
        delegate.loadItems();
    }

    @Override
    // load items with filter
    public void loadItems(String filter) {
        // Both loadItems overloads forward as is; the filter reaches the delegate unchanged.
        delegate.loadItems(filter);
    }

    @Override
    // get loaded items
    public List<StoreItemEntry> getItems() {
        // Pass-through read; loadItems is not triggered here.
        return delegate.getItems();
    }

    @Override
    // load item load callback
    public void setLoadItemListener(AsyncCallback listener) {
        delegate.setLoadItemListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    // load item info from the server by id
    public void loadItem(String id) {
        delegate.loadItem(id);
    }

    @Override
    // get loaded item
    public StoreItemEntry getItem() {
        return delegate.getItem();
    }

    @Override
    // free items load callback
    public void setLoadFreeItemsListener(AsyncCallback listener) {
        delegate.setLoadFreeItemsListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    // load all free items from the server
    public void loadFreeItems() {
        delegate.loadFreeItems();
    }

    @Override
    // load free items with filter
    public void loadFreeItems(String filter) {
        delegate.loadFreeItems(filter);
    }

    @Override
    // get loaded free items
    public List<StoreItemEntry> getFreeItems() {
        return delegate.getFreeItems();
    }

    @Override
    // get selected items
    public List<StoreItemEntry> selectedItems() {
        return delegate.selectedItems();
    }

    @Override
    // get offline items
    public List<StoreItemEntry> offlineItems(String filter, String location, String agent) {
        // The filter, location and agent go to the delegate unchanged and in the same order.
        return delegate.offlineItems(filter, location, agent);
    }
}
