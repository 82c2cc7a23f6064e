/*
 * Wraps one shared top-up service, which is created with the single instance, and checks the
 * sign-in state from LoginController before each call. loadTopUp sets the caller's callback as the
 * service's load listener and then starts the load; when signed out, the callback is failed
 * through AppHelper instead. getTopUp returns the service's current item, or null when signed out.
 */
package com.mimevan.plus.deals;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.location.LoginController;
import com.mimevan.android.common.location.ServiceFactory;
import com.mimevan.api.ITopUps;
import com.mimevan.api.Payment2Item;
import com.mimevan.api.TopUp;
import com.mimevan.api.listener.AsyncCallback;

public class TopUpManager {

    private static final Class<?> TAG = TopUpManager.class;

    public static int TIMEOUT_MS = 120000;

    private static TopUpManager INSTANCE = new TopUpManager();

    private ITopUps topUps = ServiceFactory.newTopUps();

    public static TopUpManager getInstance() {
        return INSTANCE;
    }

    public void loadTopUp(@NonNull String sku, @NonNull AsyncCallback callback) {
        if (LoginController.getInstance().isSignedIn()) {
            topUps.setLoadItemListener(callback);
            topUps.loadItem(sku);
        } else {
            AppHelper.failNotSignedIn(callback);
        }
    }

    public static boolean isFree(@Nullable Payment2Item item) {
        // Each link in the chain is null-checked, so a missing item, main item or price gives
        // false; only a price of exactly 0f counts as free.
        return item != null && item.getMainItem() != null && item.getMainItem().getPrice() != null && item.getMainItem().getPrice().getValue() == 0f;
    }

    @Nullable
    public TopUp getTopUp() {
        return LoginController.getInstance().isSignedIn() ? topUps.getItem() : null;
    }

}
