/*
 * Sign-up and recovery contract built from actions, each with its own AsyncCallback setter.
 * createAuthToken and getAuthToken form a pair, and addUser and resetPassword each take an
 * authToken argument. getLastError returns a LoginErrorMessage rather than a string.
 */
package com.mimevan.api;

import com.mimevan.api.listener.AsyncCallback;

/**
 * Everything around signing up and getting back into an account: joining, activation, checks of
 * name and email, password reset and the authorisation token.
 */
public interface ILoginHelper {
    void checkDeviceId();
    void setCheckDeviceIdListener(AsyncCallback callback);

    void createAuthToken();
    String getAuthToken();
    void setCreateAuthTokenListener(AsyncCallback callback);

    /**
     * The shorter overload has no source argument; both overloads take referralCode.
     */
    void addUser(UserInfo info, String authToken, String referralCode);
    void addUser(UserInfo info, String authToken, String referralCode, String source);
    void setAddUserListener(AsyncCallback callback);
    LoginErrorMessage getLastError();

    void activate(String verificationCode);
    void setActivateListener(AsyncCallback callback);

    void checkUsernameIsAvailable(String username);
    void setCheckUsernameIsAvailableListener(AsyncCallback callback);

    void checkEmailIsAvailable(String emailAddress);
    void setCheckEmailIsAvailableListener(AsyncCallback callback);

    void resetPassword(String authToken, String emailAddress);
    void setResetPasswordListener(AsyncCallback callback);

    /**
     * Takes the reset code and the new password, as the step after resetPassword.
     */
    void confirmResetPassword(String resetPasswordCode, String password);
    void setConfirmResetPasswordListener(AsyncCallback callback);
}
