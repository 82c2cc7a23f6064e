/*
 * Stands in for the native side of JNITopUps under Robolectric: a top-up (made by a payment)
 * loads by its reference and moves on to delivered once its payment is authorized; loadHistory
 * lists the signed-in account's top-ups, newest first.
 */
package com.mimevan.stubs.engine;

import com.mimevan.api.TopUp;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.engine.jni.JNITopUps;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(value = JNITopUps.class, isInAndroidSdk = false)
public class ShadowJNITopUps {

    private AsyncCallback loadItemListener;
    private AsyncCallback loadHistoryListener;
    private TopUp item;
    private List<TopUp> history = new ArrayList<>();

    @Implementation
    protected void setLoadItemListener(AsyncCallback listener) {
        loadItemListener = listener;
    }

    @Implementation
    protected void loadItem(String id) {
        EngineCore.Reply[] reply = {Callbacks.queuedFailure("topUps.loadItem")};
        if (reply[0] == null) {
            EngineCore.TopUp t = EngineCore.get().loadTopUp(id, reply);
            if (t != null) {
                item = ApiObjects.topUp(t);
            }
        }
        Callbacks.reply(loadItemListener, reply[0]);
    }

    @Implementation
    protected TopUp getItem() {
        return item;
    }

    @Implementation
    protected void setLoadHistoryListener(AsyncCallback listener) {
        loadHistoryListener = listener;
    }

    @Implementation
    protected void loadHistory() {
        EngineCore.Reply[] reply = {Callbacks.queuedFailure("topUps.loadHistory")};
        if (reply[0] == null) {
            List<TopUp> list = new ArrayList<>();
            for (EngineCore.TopUp t : EngineCore.get().topUpHistory(reply)) {
                list.add(ApiObjects.topUp(t));
            }
            history = list;
        }
        Callbacks.reply(loadHistoryListener, reply[0]);
    }

    @Implementation
    protected List<TopUp> getHistory() {
        return new ArrayList<>(history);
    }
}
