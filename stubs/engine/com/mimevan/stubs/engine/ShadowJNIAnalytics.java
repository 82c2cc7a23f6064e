/*
 * Stands in for the native side of JNIAnalytics under Robolectric: only the user attributes for
 * in-app messaging (loadSwrveData / swrveData), computed from the signed-in account.
 */
package com.mimevan.stubs.engine;

import com.mimevan.api.SwrveData;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.engine.jni.JNIAnalytics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;

@Implements(value = JNIAnalytics.class, isInAndroidSdk = false)
public class ShadowJNIAnalytics {

    private AsyncCallback listener;
    private SwrveData data;

    @Implementation
    protected void setLoadSwrveDataListener(AsyncCallback listener) {
        this.listener = listener;
    }

    @Implementation
    protected void loadSwrveData() {
        EngineCore.Reply[] reply = {Callbacks.queuedFailure("analytics.loadSwrveData")};
        if (reply[0] == null) {
            Map<String, String> attributes = EngineCore.get().analyticsAttributes(reply);
            if (reply[0].ok()) {
                SwrveData d = new SwrveData();
                for (Map.Entry<String, String> e : attributes.entrySet()) {
                    d.addAttribute(e.getKey(), e.getValue());
                }
                data = d;
            }
        }
        Callbacks.reply(listener, reply[0]);
    }

    @Implementation
    protected SwrveData swrveData() {
        return data;
    }
}
