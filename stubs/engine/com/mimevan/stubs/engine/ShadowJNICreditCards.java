/*
 * Stands in for the native side of JNICreditCards under Robolectric: a card number is read for its
 * issuer (by the seed's number prefixes) and its reference (first six and last four digits); the
 * signed-in account's saved cards list and remove (cards are saved by paying with "save" checked).
 */
package com.mimevan.stubs.engine;

import com.mimevan.api.CreditCard;
import com.mimevan.api.SavedCreditCard;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.engine.jni.JNICreditCards;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(value = JNICreditCards.class, isInAndroidSdk = false)
public class ShadowJNICreditCards {

    private AsyncCallback loadListListener;
    private AsyncCallback removeListener;
    private List<SavedCreditCard> cards = new ArrayList<>();

    @Implementation
    protected CreditCard parse(String number) {
        return ApiObjects.card(EngineCore.get().describeCard(number));
    }

    @Implementation
    protected void setLoadListListener(AsyncCallback listener) {
        loadListListener = listener;
    }

    @Implementation
    protected void loadList() {
        EngineCore.Reply[] reply = {Callbacks.queuedFailure("creditCards.loadList")};
        if (reply[0] == null) {
            List<SavedCreditCard> list = new ArrayList<>();
            for (EngineCore.Card c : EngineCore.get().cards(reply)) {
                list.add(ApiObjects.savedCard(c));
            }
            cards = list;
        }
        Callbacks.reply(loadListListener, reply[0]);
    }

    @Implementation
    protected List<SavedCreditCard> list() {
        return new ArrayList<>(cards);
    }

    @Implementation
    protected void setRemoveListener(AsyncCallback listener) {
        removeListener = listener;
    }

    @Implementation
    protected void remove(String token) {
        EngineCore.Reply reply = Callbacks.queuedFailure("creditCards.remove");
        Callbacks.reply(removeListener, reply != null ? reply : EngineCore.get().removeCard(token));
    }
}
