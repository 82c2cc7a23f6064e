/*
 * Profile contract. UserInfo is loaded and saved through separate listeners, and getLastError
 * returns a ProfileErrorMessage.
 */
package com.mimevan.api;

import com.mimevan.api.listener.AsyncCallback;

/**
 * The signed-in user's profile.
 */
public interface IProfile {
    void loadUserInfo();
    UserInfo getUserInfo();
    void setLoadUserInfoListener(AsyncCallback callback);

    void saveUserInfo(UserInfo userInfo);
    void setSaveUserInfoListener(AsyncCallback callback);

    ProfileErrorMessage getLastError();
}
