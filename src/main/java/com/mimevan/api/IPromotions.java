/*
 * Promotions contract keyed by promo code. loadItem and getItem pair with one listener, and
 * deleteItem has its own.
 */
package com.mimevan.api;

import com.mimevan.api.listener.AsyncCallback;

/**
 * Promotions looked up by promo code.
 */
public interface IPromotions {
    void loadItem(String promocode);
    Promotion getItem();
    void setLoadItemListener(AsyncCallback callback);

    void deleteItem(String promocode);
    void setDeleteItemListener(AsyncCallback callback);
}
