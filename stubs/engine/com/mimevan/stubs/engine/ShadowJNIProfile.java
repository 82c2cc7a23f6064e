/*
 * Stands in for the native side of JNIProfile (the signed-in account's profile) under
 * Robolectric: load, read, save (full name, mobile, billing and display currency) and the
 * per-field errors of the last save.
 */
package com.mimevan.stubs.engine;

import com.mimevan.api.ProfileErrorMessage;
import com.mimevan.api.UserInfo;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.engine.jni.JNIProfile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = JNIProfile.class, isInAndroidSdk = false)
public class ShadowJNIProfile {

    private AsyncCallback loadListener;
    private AsyncCallback saveListener;

    @Implementation
    protected void setLoadUserInfoListener(AsyncCallback listener) {
        loadListener = listener;
    }

    @Implementation
    protected void loadUserInfo() {
        EngineCore.Reply reply = Callbacks.queuedFailure("profile.loadUserInfo");
        if (reply == null) {
            reply = EngineCore.get().signedIn() ? EngineCore.Reply.OK : new EngineCore.Reply(401, "Unauthorized");
        }
        Callbacks.reply(loadListener, reply);
    }

    /** A fresh copy of the signed-in account's profile (the engine fetches it at sign-in), or null. */
    @Implementation
    protected UserInfo getUserInfo() {
        EngineCore.Account a = EngineCore.get().session();
        return a == null ? null : ApiObjects.userInfo(a);
    }

    @Implementation
    protected void setSaveUserInfoListener(AsyncCallback listener) {
        saveListener = listener;
    }

    @Implementation
    protected void saveUserInfo(UserInfo userInfo) {
        EngineCore.Reply reply = Callbacks.queuedFailure("profile.saveUserInfo");
        if (reply == null) {
            reply = userInfo == null ? new EngineCore.Reply(400, "Bad Request") : EngineCore.get().saveProfile(
                    userInfo.getFullName(), userInfo.getEmail(),
                    userInfo.getMobile() == null ? null : userInfo.getMobile().getNumber(),
                    userInfo.getBillingCurrency(), userInfo.getDisplayCurrency());
        }
        Callbacks.reply(saveListener, reply);
    }

    @Implementation
    protected ProfileErrorMessage getLastError() {
        EngineCore.FieldErrors e = EngineCore.get().lastProfileErrors;
        return new ProfileErrorMessage(e.fullName, e.mobile, null, e.billingCurrency, e.displayCurrency);
    }
}
