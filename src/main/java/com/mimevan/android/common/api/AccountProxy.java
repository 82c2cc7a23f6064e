package com.mimevan.android.common.api;

import com.mimevan.android.common.topup.listener.AccountListenerWrapper;
import com.mimevan.api.IAccount;
import com.mimevan.api.listener.IAccountListener;
import com.mimevan.api.phone.Account;
import com.mimevan.api.phone.Phone;

/**
 * Forwards every call to the account interface obtained from Phone.instance() when the proxy is
 * constructed.
 */
@SuppressWarnings({"unused", "NullableProblems", "UnusedReturnValue", "JavaDoc", "WeakerAccess"})
public class AccountProxy implements IAccount {
    private final IAccount delegate;

    public AccountProxy() {
        delegate = Account.getInterface(Phone.instance());
    }

    // Callback listener
    @Override
    public void setAccountListener(IAccountListener listener) {
        // The delegate receives a new AccountListenerWrapper around the listener, never the
        // listener itself.
        delegate.setAccountListener(new AccountListenerWrapper(listener));
    }

    // Login to PBX server using supplied user credentials
    @Override
    public void login(String email, String pass) {
        delegate.login(email, pass);
    }

    // Login to PBX server using token
    @Override
    public void login(String token, String androidId, String sdkVersion) {
        delegate.login(token, androidId, sdkVersion);
    }

    // Cancel login
    @Override
    public void cancelLogin() {
        delegate.cancelLogin();
    }

    // Logout from PBX
    @Override
    public void logout() {
        delegate.logout();
    }

    // Get PBX connection status, true if online
    @Override
    public boolean online() {
        return delegate.online();
    }

    // Get current user login status, true if logged
    @Override
    public boolean logged() {
        return delegate.logged();
    }

    @Override
    public boolean reconnecting() {
        return delegate.reconnecting();
    }
}
