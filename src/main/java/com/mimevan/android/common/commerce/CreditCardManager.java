/*
 * Wraps the credit-card service in one shared instance that checks the login session before each
 * call. loadCards and removeCard start asynchronous requests and report through the caller's
 * callback. listCards reads the service's current list at once, so it returns cards only after a
 * load has finished. It also drops any card whose gateway is not ADYEN or WORLDPAY and wraps the
 * rest as SavedCreditCardEx.
 */
package com.mimevan.android.common.commerce;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.location.LoginController;
import com.mimevan.android.common.location.ServiceFactory;
import com.mimevan.android.common.model.SavedCreditCardEx;
import com.mimevan.api.CreditCard;
import com.mimevan.api.ICreditCards;
import com.mimevan.api.SavedCreditCard;
import com.mimevan.api.listener.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides access to the user's saved credit cards.
 */
public class CreditCardManager {

    private final ICreditCards creditCards;
    private LoginController session;

    private CreditCardManager() {
        creditCards = ServiceFactory.newCreditCards();
        session = LoginController.getInstance();
    }

    /**
     * Created when the class is loaded, so the service and login controller are fetched once and
     * every caller shares them.
     */
    private static CreditCardManager instance = new CreditCardManager();

    public static CreditCardManager getInstance() {
        return instance;
    }

    @Nullable
    public CreditCard parseCard(@NonNull String number) {
        return creditCards.parse(number);
    }

    public void loadCards(@NonNull AsyncCallback callback) {
        if (session.isSignedIn()) {
            creditCards.setLoadListListener(callback);
            creditCards.loadList();
        } else {
            // A signed-out caller still gets an answer, because the callback receives the
            // not-signed-in failure instead of waiting.
            AppHelper.failNotSignedIn(callback);
        }
    }

    @NonNull
    public List<SavedCreditCardEx> listCards() {
        List<SavedCreditCardEx> items = new ArrayList<>();
        if (session.isSignedIn()) {
            List<SavedCreditCard> list = creditCards.list();

            //Keep only cards of supported gateways
            for (SavedCreditCard card : list) {
                // Null entries are skipped. The gateway test ignores case, so 'adyen' and
                // 'Worldpay' both pass, while null or any other value is dropped.
                if (card != null && isSupportedGateway(card.getGateway())) {
                    items.add(new SavedCreditCardEx(card));
                }
            }
        }
        return items;
    }

    public void removeCard(@NonNull String id, @NonNull AsyncCallback callback) {
        // An empty id gets the same not-signed-in failure as a signed-out session, and no request
        // is sent.
        if (session.isSignedIn() && !TextUtils.isEmpty(id)) {
            creditCards.setRemoveListener(callback);
            creditCards.remove(id);
        } else {
            AppHelper.failNotSignedIn(callback);
        }
    }

    private boolean isSupportedGateway(@Nullable String gateway) {
        return gateway != null &&
                ("ADYEN".equalsIgnoreCase(gateway) || "WORLDPAY".equalsIgnoreCase(gateway));
    }

}
