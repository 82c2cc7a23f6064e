package com.mimevan.android.common.api;

import com.mimevan.android.common.topup.listener.AsyncCallbackWrapper;
import com.mimevan.api.ILoginHelper;
import com.mimevan.api.LoginErrorMessage;
import com.mimevan.api.UserInfo;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.LoginHelper;
import com.mimevan.api.phone.Phone;

/**
 * Forwards to the login helper bound to Phone.instance() at construction. Only "unused" warnings
 * are suppressed here, unlike the sibling proxies.
 */
@SuppressWarnings("unused")
public class LoginHelperProxy implements ILoginHelper {
    private final ILoginHelper delegate;

    public LoginHelperProxy() {
        delegate = LoginHelper.getInterface(Phone.instance());
    }

    @Override
    // Callback for AddUser result
    public void setAddUserListener(AsyncCallback listener) {
        // Every set...Listener method here hands the delegate a new AsyncCallbackWrapper around
        // the listener, never the listener itself.
        delegate.setAddUserListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    public void setResetPasswordListener(AsyncCallback listener) {
        delegate.setResetPasswordListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    // Callback for create Auth Token.
    public void setCreateAuthTokenListener(AsyncCallback listener) {
        delegate.setCreateAuthTokenListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    // Callback for account activation
    public void setActivateListener(AsyncCallback listener) {
        delegate.setActivateListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    public void setCheckEmailIsAvailableListener(AsyncCallback listener) {
        delegate.setCheckEmailIsAvailableListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    // Callback for validity of userName
    public void setCheckUsernameIsAvailableListener(AsyncCallback listener) {
        delegate.setCheckUsernameIsAvailableListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    // Add user info to the server
    public void addUser(UserInfo userInfo, String password, String memorableWord, String scopeCidCode) {
        // This overload adds scopeCidCode. Both addUser overloads forward their arguments
        // unchanged.
        delegate.addUser(userInfo, password, memorableWord, scopeCidCode);
    }

    @Override
    public void addUser(UserInfo userInfo, String password, String memorableWord) {
        delegate.addUser(userInfo, password, memorableWord);
    }

    @Override
    // Reset user password
    public void resetPassword(String email, String phone) {
        delegate.resetPassword(email, phone);
    }

    @Override
    // Create users authorisation token.
    public void createAuthToken() {
        delegate.createAuthToken();
    }

    @Override
    // Get users authorisation token.
    public String getAuthToken() {
        // Returns the delegate's token as is; createAuthToken is not called here.
        return delegate.getAuthToken();
    }

    @Override
    // Check if user name is available for registration.
    public void checkUsernameIsAvailable(String userName) {
        delegate.checkUsernameIsAvailable(userName);
    }

    @Override
    // Check if email is available for registration.
    public void checkEmailIsAvailable(String email) {
        delegate.checkEmailIsAvailable(email);
    }

    @Override
    // Activate user account with one pass.
    public void activate(String onepass) {
        delegate.activate(onepass);
    }

    @Override
    // Get the last error message.
    public LoginErrorMessage getLastError() {
        // Pass-through read; this proxy keeps no error of its own.
        return delegate.getLastError();
    }

    @Override
    // Callback for confirm password reset result
    public void setConfirmResetPasswordListener(AsyncCallback listener) {
        delegate.setConfirmResetPasswordListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    // Asynchronously attempts to confirm password reset
    public void confirmResetPassword(String token, String newPassword) {
        // The token and the new password are forwarded unchanged; no checks are made here.
        delegate.confirmResetPassword(token, newPassword);
    }

    @Override
    // Callback for device id check
    public void setCheckDeviceIdListener(AsyncCallback listener) {
        delegate.setCheckDeviceIdListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    // Check device id on server side before login.
    public void checkDeviceId() {
        delegate.checkDeviceId();
    }
}
