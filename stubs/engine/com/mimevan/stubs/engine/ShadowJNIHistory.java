/*
 * Stands in for the native side of JNIHistory (the engine's on-device log) under Robolectric: the
 * app logs its finished top-ups, lists them newest first and removes entries; the log belongs to
 * the signed-in account.
 */
package com.mimevan.stubs.engine;

import com.mimevan.api.HistoryEntry;
import com.mimevan.api.TopUp;
import com.mimevan.api.phone.engine.jni.JNIHistory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(value = JNIHistory.class, isInAndroidSdk = false)
public class ShadowJNIHistory {

    @Implementation
    protected void logTopUp(TopUp topup) {
        if (topup != null) {
            EngineCore.get().logTopUp(ApiObjects.copy(topup));
        }
    }

    /** Only top-ups are logged here, so kAny (0) and kTopUp (3) list them and other types nothing. */
    @Implementation
    protected List<HistoryEntry> list(int type) {
        List<HistoryEntry> list = new ArrayList<>();
        if (type == HistoryEntry.Type.kAny.getKey() || type == HistoryEntry.Type.kTopUp.getKey()) {
            for (EngineCore.HistoryItem h : EngineCore.get().history()) {
                list.add(new HistoryEntry(h.id, h.when, ApiObjects.copy((TopUp) h.topUp)));
            }
        }
        return list;
    }

    @Implementation
    protected void remove(String id) {
        EngineCore.get().removeHistory(id);
    }
}
