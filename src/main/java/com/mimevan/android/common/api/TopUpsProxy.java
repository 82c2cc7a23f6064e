/*
 * Forwards each ITopUps call to the implementation that TopUps.getInterface returns for
 * Phone.instance(). That implementation is looked up once in the constructor and kept for the
 * proxy's lifetime. The three listener setters wrap the given callback in AsyncCallbackWrapper, so
 * failures reported for create, loadItem and loadHistory reach the caller after
 * ServiceFactory.translateError. Results are read back through getCreatedItem, getItem and
 * getHistory, which return whatever the delegate holds.
 */
package com.mimevan.android.common.api;

import com.mimevan.android.common.topup.listener.AsyncCallbackWrapper;
import com.mimevan.api.ITopUps;
import com.mimevan.api.TopUp;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.Phone;
import com.mimevan.api.phone.TopUps;

import java.util.List;

public class TopUpsProxy implements ITopUps {

    private final ITopUps topUps;

    public TopUpsProxy() {
        topUps = TopUps.getInterface(Phone.instance());
    }

    @Override
    public void setCreateListener(AsyncCallback callback) {
        // A new wrapper is made on each call, so the caller's own callback is never handed to the
        // delegate directly.
        topUps.setCreateListener(new AsyncCallbackWrapper(callback));
    }

    @Override
    public void create(TopUp topUp) {
        topUps.create(topUp);
    }

    @Override
    public String getCreatedItem() {
        return topUps.getCreatedItem();
    }

    @Override
    public void setLoadItemListener(AsyncCallback callback) {
        topUps.setLoadItemListener(new AsyncCallbackWrapper(callback));
    }

    @Override
    public void loadItem(String id) {
        topUps.loadItem(id);
    }

    @Override
    public TopUp getItem() {
        return topUps.getItem();
    }

    @Override
    public void setLoadHistoryListener(AsyncCallback callback) {
        topUps.setLoadHistoryListener(new AsyncCallbackWrapper(callback));
    }

    @Override
    public void loadHistory() {
        topUps.loadHistory();
    }

    @Override
    public List<TopUp> getHistory() {
        return topUps.getHistory();
    }
}
