package com.mimevan.android.common.api;

import com.mimevan.android.common.topup.listener.AsyncCallbackWrapper;
import com.mimevan.api.IProfile;
import com.mimevan.api.ProfileErrorMessage;
import com.mimevan.api.UserInfo;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.Phone;
import com.mimevan.api.phone.Profile;

/**
 * Forwards to the profile interface bound to Phone.instance() at construction.
 */
@SuppressWarnings({"unused", "NullableProblems", "UnusedReturnValue", "JavaDoc", "WeakerAccess"})
public class ProfileProxy implements IProfile {
    private final IProfile delegate;

    public ProfileProxy() {
        delegate = Profile.getInterface(Phone.instance());
    }

    // Callback for load UserInfo result
    @Override
    public void setLoadUserInfoListener(AsyncCallback listener) {
        // Both listener setters pass the delegate a new AsyncCallbackWrapper rather than the
        // listener.
        delegate.setLoadUserInfoListener(new AsyncCallbackWrapper(listener));
    }

    // Callback for save UserInfo result
    @Override
    public void setSaveUserInfoListener(AsyncCallback listener) {
        delegate.setSaveUserInfoListener(new AsyncCallbackWrapper(listener));
    }

    // Asynchronously loads current user info
    @Override
    public void loadUserInfo() {
        delegate.loadUserInfo();
    }

    // Get current user info
    @Override
    public UserInfo getUserInfo() {
        // Pass-through; the proxy caches no UserInfo of its own.
        return delegate.getUserInfo();
    }

    // Asynchronously saves new user info
    @Override
    public void saveUserInfo(UserInfo userInfo) {
        delegate.saveUserInfo(userInfo);
    }

    // Get the user profile last error
    @Override
    public ProfileErrorMessage getLastError() {
        return delegate.getLastError();
    }
}
