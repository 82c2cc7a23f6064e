/*
 * Passes credit-card work to the ICreditCards implementation obtained once from Phone.instance()
 * in the constructor: parsing a card number, loading and listing saved cards, and removing a card
 * or saving a default card by token. Each of the three listener setters wraps its callback in a
 * new AsyncCallbackWrapper; every other call forwards arguments and results unchanged.
 */
package com.mimevan.android.common.api;

import com.mimevan.android.common.topup.listener.AsyncCallbackWrapper;
import com.mimevan.api.CreditCard;
import com.mimevan.api.ICreditCards;
import com.mimevan.api.SavedCreditCard;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.CreditCards;
import com.mimevan.api.phone.Phone;

import java.util.List;

@SuppressWarnings({"unused", "NullableProblems", "UnusedReturnValue", "JavaDoc", "WeakerAccess"})
public class CreditCardsProxy implements ICreditCards {
    private final ICreditCards delegate;

    public CreditCardsProxy() {
        delegate = CreditCards.getInterface(Phone.instance());
    }
    @Override
    public CreditCard parse(String number) {
        return delegate.parse(number);
    }

    @Override
    public void setLoadListListener(AsyncCallback listener) {
        // Wrapped before forwarding, as in the remove and default-card setters, so the delegate
        // keeps the wrapper rather than this listener.
        delegate.setLoadListListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    public void loadList() {
        delegate.loadList();
    }

    @Override
    public List<SavedCreditCard> list() {
        return delegate.list();
    }

    @Override
    public void setRemoveListener(AsyncCallback listener) {
        delegate.setRemoveListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    public void remove(String token) {
        delegate.remove(token);
    }

    @Override
    public void setSaveDefaultCardListener(AsyncCallback listener) {
        delegate.setSaveDefaultCardListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    public void saveDefaultCard(String token) {
        delegate.saveDefaultCard(token);
    }

    @Override
    public SavedCreditCard defaultCard() {
        return delegate.defaultCard();
    }
}
