/*
 * Stands in for the native side of JNIPromotions under Robolectric: a promotion of the seed (e.g.
 * "afterlogin") loads for the signed-in account until the account deletes (dismisses) it.
 */
package com.mimevan.stubs.engine;

import com.mimevan.api.Promotion;
import com.mimevan.api.StoreItemEntry;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.engine.jni.JNIPromotions;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

@Implements(value = JNIPromotions.class, isInAndroidSdk = false)
public class ShadowJNIPromotions {

    private AsyncCallback loadListener;
    private AsyncCallback deleteListener;
    private Promotion item;

    @Implementation
    protected void setLoadItemListener(AsyncCallback listener) {
        loadListener = listener;
    }

    @Implementation
    protected void loadItem(String promocode) {
        EngineCore.Reply[] reply = {Callbacks.queuedFailure("promotions.loadItem")};
        if (reply[0] == null) {
            JSONObject p = EngineCore.get().promotion(promocode, reply);
            item = p == null ? null : promotion(p);
        }
        Callbacks.reply(loadListener, reply[0]);
    }

    private static Promotion promotion(JSONObject p) {
        Map<String, String> details = new LinkedHashMap<>();
        JSONObject d = p.optJSONObject("details");
        if (d != null) {
            for (Iterator<String> it = d.keys(); it.hasNext(); ) {
                String key = it.next();
                details.put(key, d.optString(key));
            }
        }
        // The promotion's credit (details amount and currency) comes as its item's credits.
        StoreItemEntry item = d == null || !d.has("amount") ? null
                : new StoreItemEntry(0, p.optString("type"), ApiObjects.money(d.optDouble("amount"), d.optString("currency")));
        return new Promotion(p.optString("code"), p.optString("link"), p.optString("type"),
                p.optString("title"), p.optString("desc"), item, details);
    }

    @Implementation
    protected Promotion getItem() {
        return item;
    }

    @Implementation
    protected void setDeleteItemListener(AsyncCallback listener) {
        deleteListener = listener;
    }

    @Implementation
    protected void deleteItem(String promocode) {
        EngineCore.Reply reply = Callbacks.queuedFailure("promotions.deleteItem");
        Callbacks.reply(deleteListener, reply != null ? reply : EngineCore.get().dismissPromotion(promocode));
    }
}
