/*
 * Stands in for the native side of JNIPayments2 (card payments for store items) under
 * Robolectric: create() makes a pending payment whose items become pending top-ups; loading it
 * moves it on to authorized, to pending 3-D Secure (cards so marked in the seed) or to refused
 * (cards marked declined); authorizeItem() completes the 3-D Secure step.
 */
package com.mimevan.stubs.engine;

import com.mimevan.api.Payment2;
import com.mimevan.api.Payment2Item;
import com.mimevan.api.SavedCreditCard;
import com.mimevan.api.ThreeDSInfo;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.engine.jni.JNIPayments2;
import com.mimevan.api.phone.engine.jni.types.PairString;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@Implements(value = JNIPayments2.class, isInAndroidSdk = false)
public class ShadowJNIPayments2 {

    private AsyncCallback createListener;
    private AsyncCallback loadItemListener;
    private AsyncCallback authorizeListener;
    private String createdId;
    private Payment2 item;

    @Implementation
    protected void setCreateListener(AsyncCallback listener) {
        createListener = listener;
    }

    @Implementation
    protected void create(Payment2 payment) {
        EngineCore.Reply reply = Callbacks.queuedFailure("payments.create");
        if (reply == null) {
            List<int[]> products = new ArrayList<>();
            List<String[]> numbers = new ArrayList<>();
            List<Boolean> autoRecharge = new ArrayList<>();
            if (payment != null && payment.getItems() != null) {
                for (Payment2Item i : payment.getItems()) {
                    products.add(new int[]{i.getMainItem() == null ? -1 : i.getMainItem().getId(), i.getMainQuantity()});
                    numbers.add(new String[]{i.getDetailsImtuMsisdn(), i.getDetailsImtuMsisdnContact()});
                    autoRecharge.add(i.getDetailsCreditsAutoRecharge());
                }
            }
            SavedCreditCard card = payment == null ? null : payment.getCreditCard();
            String savedId = card == null ? null : card.getId();
            EngineCore.Card typed = null;
            boolean save = false;
            if (card != null && card.getCard() != null && card.getCard().getCardRef() != null) {
                // The engine saw the number when it parsed it: the card reference is first6/last4.
                PairString ref = card.getCard().getCardRef();
                typed = EngineCore.get().describeCard(ref.getFirst() + ref.getSecond());
                typed.first6 = ref.getFirst();
                typed.last4 = ref.getSecond();
                typed.gateway = card.getGateway() != null ? card.getGateway() : typed.gateway;
                // Read as the native side reads it (the Java getter is private).
                typed.encrypted = ReflectionHelpers.getField(payment, "encrypted_credit_card");
                save = card.getContractJNI() != 0;
            }
            String[] created = new String[1];
            reply = EngineCore.get().createPayment(payment == null || payment.getMethod() == null ? 0 : payment.getMethod().getKey(),
                    products, numbers, autoRecharge, savedId, typed, save, created);
            if (reply.ok()) {
                createdId = created[0];
            }
        }
        Callbacks.reply(createListener, reply);
    }

    @Implementation
    protected String getCreatedId() {
        return createdId;
    }

    @Implementation
    protected void setLoadItemListener(AsyncCallback listener) {
        loadItemListener = listener;
    }

    @Implementation
    protected void loadItem(String itemId) {
        EngineCore.Reply[] reply = {Callbacks.queuedFailure("payments.loadItem")};
        if (reply[0] == null) {
            EngineCore.Payment p = EngineCore.get().loadPayment(itemId, reply);
            if (p != null) {
                item = ApiObjects.payment(p);
            }
        }
        Callbacks.reply(loadItemListener, reply[0]);
    }

    @Implementation
    protected Payment2 getItem() {
        return item;
    }

    @Implementation
    protected void setAuthorizeItemListener(AsyncCallback listener) {
        authorizeListener = listener;
    }

    @Implementation
    protected void authorizeItem(String itemId, ThreeDSInfo threeDSInfo) {
        EngineCore.Reply reply = Callbacks.queuedFailure("payments.authorizeItem");
        if (reply == null) {
            reply = EngineCore.get().authorize3ds(itemId,
                    threeDSInfo == null ? null : threeDSInfo.getMD(),
                    threeDSInfo == null ? null : threeDSInfo.getPaRes());
        }
        Callbacks.reply(authorizeListener, reply);
    }
}
