/*
 * Static access point to the phone engine: setAndroidContext forwards the context to JNIPhone, and
 * instance creates one JNIPhone on first call and reuses it afterwards.
 */
package com.mimevan.api.phone;

import android.content.Context;

import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNIPhone;

public final class Phone {
    private static IPhone instance;

    private Phone() { }

    public static void setAndroidContext(Context context) {
        JNIPhone.setAndroidContext(context);
    }

    public static IPhone instance() {
        if (instance == null) {
            instance = new JNIPhone();
        }
        return instance;
    }
}
