/*
 * Registered through JNIAccount.setAccountListener; the engine reports login outcomes and
 * connection changes to it.
 */
package com.mimevan.api.listener;

/**
 * Events of the account session: the outcome of a login and later changes of the connection.
 */
public interface IAccountListener {
    void onLoginSucceeded();
    void onLoginFailed(int errorDetail, String errorMessage);
    void onDisconnected();
    void onConnected();
}
