/*
 * Static entry point for the account interface, served natively by JNIAccount; the private
 * constructor leaves getInterface as its only way in.
 */
package com.mimevan.api.phone;

import com.mimevan.api.IAccount;
import com.mimevan.api.IPhone;
import com.mimevan.api.phone.engine.jni.JNIAccount;

public final class Account {

    private Account() { }

    /**
     * Builds a new JNIAccount on each call. It keeps no state in Java: all of it lives in the engine
     * that phone fronts, so every object handed out sees the same service.
     */
    public static IAccount getInterface(IPhone phone) {
        return new JNIAccount();
    }
}
