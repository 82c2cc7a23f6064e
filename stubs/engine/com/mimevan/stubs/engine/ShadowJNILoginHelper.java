/*
 * Stands in for the native side of JNILoginHelper (join, username/e-mail availability, account
 * activation, password reset and its confirmation, the per-field errors of the last request, the
 * web auth token) under Robolectric.
 */
package com.mimevan.stubs.engine;

import com.mimevan.api.LoginErrorMessage;
import com.mimevan.api.UserInfo;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.engine.jni.JNILoginHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = JNILoginHelper.class, isInAndroidSdk = false)
public class ShadowJNILoginHelper {

    private AsyncCallback addUserListener;
    private AsyncCallback activateListener;
    private AsyncCallback usernameListener;
    private AsyncCallback emailListener;
    private AsyncCallback resetListener;
    private AsyncCallback confirmResetListener;
    private AsyncCallback authTokenListener;

    /**
     * Registers an account. The app's only caller (AccountHelper.register) passes the username in
     * the second slot and the password in the third, the referral code in the fourth, so that is
     * how they are read here (the JNI parameter names say authToken/referralCode/source).
     */
    @Implementation
    protected void addUser(UserInfo info, String login, String password, String referral) {
        EngineCore.Reply reply = Callbacks.queuedFailure("loginHelper.addUser");
        if (reply == null) {
            reply = EngineCore.get().addUser(
                    info == null ? null : info.getFullName(),
                    info == null ? null : info.getEmail(),
                    info == null || info.getMobile() == null ? null : info.getMobile().getNumber(),
                    login, password, referral,
                    info == null ? null : info.getSource());
        }
        Callbacks.reply(addUserListener, reply);
    }

    @Implementation
    protected void setAddUserListener(AsyncCallback listener) {
        addUserListener = listener;
    }

    @Implementation
    protected LoginErrorMessage getLastError() {
        EngineCore.FieldErrors e = EngineCore.get().lastErrors;
        return new LoginErrorMessage(e.fullName, e.email, e.login, e.password, e.mobile, e.code, null, null, null);
    }

    @Implementation
    protected void setActivateListener(AsyncCallback listener) {
        activateListener = listener;
    }

    @Implementation
    protected void activate(String verificationCode) {
        EngineCore.Reply reply = Callbacks.queuedFailure("loginHelper.activate");
        Callbacks.reply(activateListener, reply != null ? reply : EngineCore.get().activate(verificationCode));
    }

    @Implementation
    protected void checkUsernameIsAvailable(String username) {
        EngineCore.Reply reply = Callbacks.queuedFailure("loginHelper.checkUsername");
        Callbacks.reply(usernameListener, reply != null ? reply : EngineCore.get().usernameAvailable(username));
    }

    @Implementation
    protected void setCheckUsernameIsAvailableListener(AsyncCallback listener) {
        usernameListener = listener;
    }

    @Implementation
    protected void checkEmailIsAvailable(String emailAddress) {
        EngineCore.Reply reply = Callbacks.queuedFailure("loginHelper.checkEmail");
        Callbacks.reply(emailListener, reply != null ? reply : EngineCore.get().emailAvailable(emailAddress));
    }

    @Implementation
    protected void setCheckEmailIsAvailableListener(AsyncCallback listener) {
        emailListener = listener;
    }

    /** The app passes the username in the first slot (named authToken in JNILoginHelper). */
    @Implementation
    protected void resetPassword(String login, String emailAddress) {
        EngineCore.Reply reply = Callbacks.queuedFailure("loginHelper.resetPassword");
        Callbacks.reply(resetListener, reply != null ? reply : EngineCore.get().resetPassword(login, emailAddress));
    }

    @Implementation
    protected void setResetPasswordListener(AsyncCallback listener) {
        resetListener = listener;
    }

    @Implementation
    protected void confirmResetPassword(String resetPasswordCode, String password) {
        EngineCore.Reply reply = Callbacks.queuedFailure("loginHelper.confirmResetPassword");
        Callbacks.reply(confirmResetListener, reply != null ? reply : EngineCore.get().confirmResetPassword(resetPasswordCode, password));
    }

    @Implementation
    protected void setConfirmResetPasswordListener(AsyncCallback listener) {
        confirmResetListener = listener;
    }

    @Implementation
    protected void createAuthToken() {
        EngineCore.Reply reply = Callbacks.queuedFailure("loginHelper.createAuthToken");
        Callbacks.reply(authTokenListener, reply != null ? reply : EngineCore.get().createAuthToken());
    }

    @Implementation
    protected void setCreateAuthTokenListener(AsyncCallback listener) {
        authTokenListener = listener;
    }

    @Implementation
    protected String getAuthToken() {
        return EngineCore.get().authToken();
    }
}
