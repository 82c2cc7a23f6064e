/*
 * Top-up contract. create, loadItem and loadHistory each have a listener and a getter.
 * getCreatedItem returns a String, while getItem returns a TopUp.
 */
package com.mimevan.api;

import com.mimevan.api.listener.AsyncCallback;

import java.util.List;

/**
 * Mobile top-ups: making one, loading one by id, and the user's past ones.
 */
public interface ITopUps {
    void create(TopUp topUp);
    String getCreatedItem();
    void setCreateListener(AsyncCallback callback);

    void loadItem(String id);
    TopUp getItem();
    void setLoadItemListener(AsyncCallback callback);

    void loadHistory();
    List<TopUp> getHistory();
    void setLoadHistoryListener(AsyncCallback callback);
}
