/*
 * Passes promotion lookups and deletions, each keyed by a promocode string, to the IPromotions
 * implementation got from Phone.instance() in the constructor. Both listener setters wrap the
 * callback in a new AsyncCallbackWrapper; loadItem, getItem and deleteItem forward arguments and
 * results unchanged.
 */
package com.mimevan.android.common.api;

import com.mimevan.android.common.topup.listener.AsyncCallbackWrapper;
import com.mimevan.api.IPromotions;
import com.mimevan.api.Promotion;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.Phone;
import com.mimevan.api.phone.Promotions;

@SuppressWarnings({"unused", "NullableProblems", "UnusedReturnValue", "JavaDoc", "WeakerAccess"})
public class PromotionsProxy implements IPromotions {
    private final IPromotions delegate;

    public PromotionsProxy() {
        delegate = Promotions.getInterface(Phone.instance());
    }

    @Override
    // item load callback
    public void setLoadItemListener(AsyncCallback listener) {
        delegate.setLoadItemListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    // retrieve promotion info by promocode
    public void loadItem(String promocode) {
        delegate.loadItem(promocode);
    }

    @Override
    // get loaded promotion
    public Promotion getItem() {
        return delegate.getItem();
    }

    @Override
    // item delete callback
    public void setDeleteItemListener(AsyncCallback listener) {
        delegate.setDeleteItemListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    // delete promotion info by promocode
    public void deleteItem(String promocode) {
        // The promocode is not checked here; an empty or null code reaches the delegate as given.
        delegate.deleteItem(promocode);
    }
}
