/*
 * Loads store items and free items through the store service, using one shared instance that first
 * checks the user is signed in. Results are read separately: after loadItems succeeds,
 * getItemsByType or getItemsByTypes filters the service's current items by type and wraps each one
 * in StoreItemEx. Normal loads share one callback field, which is read when the result arrives.
 * Free-item loads instead keep their callback in a per-call wrapper that also broadcasts an event
 * on success.
 */
package com.mimevan.android.common.commerce;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.location.LoginController;
import com.mimevan.android.common.location.ServiceFactory;
import com.mimevan.android.common.model.StoreItemEx;
import com.mimevan.api.IStore;
import com.mimevan.api.StoreItemEntry;
import com.mimevan.api.listener.AsyncCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads store items and filters them by type
 */
public class StoreManager {

    /**
     * Holds only the latest loadItems callback. LoadItemsCallback reads this field when a result
     * arrives, so a second call made before the first result replaces the earlier caller's
     * callback.
     */
    private AsyncCallback callback;
    private IStore store;

    private StoreManager() {
        store = ServiceFactory.newStore();
    }

    private static StoreManager instance = new StoreManager();

    public static StoreManager getInstance() {
        return instance;
    }

    public void loadItems(@NonNull String type, @Nullable AsyncCallback callback) {
        if (LoginController.getInstance().isSignedIn()) {
            this.callback = callback;
            store.setLoadItemsListener(new LoadItemsCallback());
            store.loadItems(type);
        } else {
            AppHelper.failNotSignedIn(callback);
        }
    }

    public void loadFreeItems(@Nullable AsyncCallback callback) {
        if (LoginController.getInstance().isSignedIn()) {
            // Unlike loadItems, the callback lives in the wrapper, so overlapping free-item loads
            // each keep their own callback.
            store.setLoadFreeItemsListener(new FreeItemsCallback(callback));
            store.loadFreeItems();
        } else {
            AppHelper.failNotSignedIn(callback);
        }
    }

    @NonNull
    public List<StoreItemEx> getItemsByType(@Nullable String type) {
        // A null type becomes a one-element list holding null, which matches only entries whose
        // type is null. To get every item, pass a null list to getItemsByTypes instead.
        return getItemsByTypes(Collections.singletonList(type));
    }

    @NonNull
    public List<StoreItemEx> getItemsByTypes(@Nullable List<String> types) {
        List<StoreItemEx> items = new ArrayList<>();
        if (LoginController.getInstance().isSignedIn()) {
            List<StoreItemEntry> entries = store.getItems();
            if (entries != null) {
                for (StoreItemEntry item : entries) {
                    // A null types list keeps every non-null entry. Otherwise contains compares
                    // with equals, so a type of 'book' does not match 'Book'.
                    if (item != null && (types == null || types.contains(item.getType()))) {
                        items.add(new StoreItemEx(item));
                    }
                }
            }
        }
        return items;
    }

    private class FreeItemsCallback implements AsyncCallback {

        final AsyncCallback callback;

        private FreeItemsCallback(@Nullable AsyncCallback callback) {
            this.callback = callback;
        }

        public void onSucceeded() {
            if (callback != null) {
                callback.onSucceeded();
            }
            // The broadcast is sent on success even when there is no callback, and only after the
            // callback has run; a failure sends none.
            BaseBroadcastReceiver.sendBroadcast("com.mimevan.common.event.FREE_ITEMS_LOADED");
        }

        public void onFailed(int errorCode, String errorMessage) {
            if (callback != null) {
                callback.onFailed(errorCode, errorMessage);
            }
        }
    }

    private class LoadItemsCallback implements AsyncCallback {

        public void onSucceeded() {
            //call hooks on items load completed
            BaseApplication.getAppHooks().onStoreItemsLoaded();

            // The caller is told only after the app hooks have run. With a null callback, running
            // the hooks is the only effect.
            if (StoreManager.this.callback != null) {
                StoreManager.this.callback.onSucceeded();
            }
        }

        public void onFailed(int errorCode, String errorMessage) {
            if (StoreManager.this.callback != null) {
                StoreManager.this.callback.onFailed(errorCode, errorMessage);
            }
        }
    }
}
