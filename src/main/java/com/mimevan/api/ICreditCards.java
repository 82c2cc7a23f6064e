/*
 * Card contract. parse returns its result directly. Listing saved cards, removing one and saving
 * the default are calls paired with their own AsyncCallback setter, and saved cards are addressed
 * by token.
 */
package com.mimevan.api;

import com.mimevan.api.listener.AsyncCallback;

import java.util.List;

/**
 * Card number parsing and the user's saved cards.
 */
public interface ICreditCards {
    CreditCard parse(String number);

    void loadList();
    List<SavedCreditCard> list();
    void setLoadListListener(AsyncCallback callback);

    void remove(String token);
    void setRemoveListener(AsyncCallback callback);

    void saveDefaultCard(String token);
    SavedCreditCard defaultCard();
    void setSaveDefaultCardListener(AsyncCallback callback);
}
