/*
 * The session contract has two login forms: username and password, or a token with the Android id
 * and SDK version. The three boolean queries report connection state directly, without a callback.
 */
package com.mimevan.api;

import com.mimevan.api.listener.IAccountListener;

/**
 * The signed-in session: login and logout, and the state of the connection. Results of a login
 * come to the IAccountListener.
 */
public interface IAccount {
    void setAccountListener(IAccountListener listener);

    void login(String username, String password);
    void login(String token, String androidId, String sdkVersion);
    void cancelLogin();
    void logout();

    boolean online();
    boolean logged();
    boolean reconnecting();
}
