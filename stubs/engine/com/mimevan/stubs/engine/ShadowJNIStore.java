/*
 * Stands in for the native side of JNIStore (the top-up store) under Robolectric: loadItems(number)
 * gives the products of the number's country (of its operator when one claims the number), priced
 * in the signed-in account's billing currency.
 */
package com.mimevan.stubs.engine;

import com.mimevan.api.StoreItemEntry;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.engine.jni.JNIStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(value = JNIStore.class, isInAndroidSdk = false)
public class ShadowJNIStore {

    private AsyncCallback loadItemsListener;
    private List<StoreItemEntry> items = new ArrayList<>();

    @Implementation
    protected void setLoadItemsListener(AsyncCallback listener) {
        loadItemsListener = listener;
    }

    /** The filter is the phone number to top up. */
    @Implementation
    protected void loadItems(String filter) {
        EngineCore.Reply[] reply = {Callbacks.queuedFailure("store.loadItems")};
        if (reply[0] == null) {
            List<StoreItemEntry> found = new ArrayList<>();
            for (EngineCore.Product p : EngineCore.get().productsFor(filter, reply)) {
                found.add(ApiObjects.storeItem(p));
            }
            items = found;
        }
        Callbacks.reply(loadItemsListener, reply[0]);
    }

    @Implementation
    protected List<StoreItemEntry> getItems() {
        return new ArrayList<>(items);
    }
}
