/*
 * Forwards account operations to one ILoginHelper created once for the singleton: registration,
 * username and e-mail availability checks, password reset and account activation. Each method sets
 * the listener for its operation on the helper before starting the request, so the listener is in
 * place when the response arrives. Registration wraps the caller's callback so it can mark the new
 * user as just registered in UserPreferences. Reset confirmation wraps the callback so it can also
 * broadcast a success or failure event carrying a REASON extra.
 */
package com.mimevan.android.common.location;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.api.ILoginHelper;
import com.mimevan.api.LoginErrorMessage;
import com.mimevan.api.UserInfo;
import com.mimevan.api.listener.AsyncCallback;

/**
 * Helper to operate account: creatio, reset password, account activation.
 * All methods contain callback - listener to listen server response.
 */
public class AccountHelper {

    /**
     * Created eagerly at class load, so ServiceFactory.newLoginHelper runs the first time
     * AccountHelper is touched.
     */
    private static AccountHelper instance = new AccountHelper();

    private ILoginHelper loginHelper;

    private AccountHelper() {
        loginHelper = ServiceFactory.newLoginHelper();
    }

    public static AccountHelper getInstance() {
        return instance;
    }

    /**
     *  Sends request to server to create account.
     *  @param info - information from user: name, pass, emal address, etc.
     *  @param login - user's login
     *  @param password - user's password
     *  @param referral - referral code
     *  @param callback - listener for server response
     */
    public void register(@NonNull final UserInfo info, @NonNull final String login, @NonNull String password, @Nullable String referral, @NonNull final AsyncCallback callback) {
        final UserPreferences prefs = UserPreferences.getInstance();
        // The just-registered flag is later read from the file of whichever username signs in.
        // That is why the e-mail is used when SSO is enabled and the login otherwise.
        final String username = FeatureFlags.getInstance().isSsoEnabled()? info.getEmail() : login;
        loginHelper.setAddUserListener(new AsyncCallback() {
            @Override
            public void onSucceeded() {
                // Recorded before the caller is notified, so the flag already exists when a
                // follow-up sign-in consumes it.
                prefs.setJustRegistered(username, true);
                if (callback != null) {
                    callback.onSucceeded();
                }
            }

            @Override
            public void onFailed(int error, String notFoundData) {
                if (callback != null) {
                    callback.onFailed(error, notFoundData);
                }
            }
        });

        // The stored registration source is attached to this request and then cleared, so it goes
        // out with one registration attempt only, even if that attempt fails.
        info.setSource(prefs.getRegistrationSource());
        prefs.setRegistrationSource(null);

        // A null or empty referral selects the overload without a referral argument.
        if (TextUtils.isEmpty(referral)) {
            loginHelper.addUser(info, login, password);
        } else {
            loginHelper.addUser(info, login, password, referral);
        }
    }

    /**
     *  request to server to check if login already exists
     *  @param login - check this login
     *  @param callback - listener for server response
     */
    public void checkUsernameAvailable(@NonNull String login, @NonNull AsyncCallback callback) {
        loginHelper.setCheckUsernameIsAvailableListener(callback);
        loginHelper.checkUsernameIsAvailable(login);
    }

    /**
     *  request to server to check if email already exists
     *  @param email - check this email
     *  @param callback - listener for server response
     */
    public void checkEmailAvailable(@NonNull String email, @NonNull AsyncCallback callback) {
        loginHelper.setCheckEmailIsAvailableListener(callback);
        loginHelper.checkEmailIsAvailable(email);
    }

    public LoginErrorMessage getLastError() {
        return loginHelper.getLastError();
    }

    /**
     *  request to server to reset password
     *  @param login - reset password for this user
     *  @param email - email to send letter for reset
     *  @param callback - listener for server response
     */
    public void resetPassword(@NonNull String login, @NonNull String email, @NonNull AsyncCallback callback) {
        loginHelper.setResetPasswordListener(callback);
        loginHelper.resetPassword(login, email);
    }

    /**
     *  request to server to confirm reset password operation
     *  @param token - reset password token
     *  @param newPassword - new password to set
     *  @param callback - listener for server response
     */
    public void confirmResetPassword(@NonNull String token, @NonNull String newPassword, @NonNull final AsyncCallback callback) {
        // In both outcomes the caller's callback runs before the broadcast is sent.
        loginHelper.setConfirmResetPasswordListener(new AsyncCallback() {
            @Override
            public void onSucceeded() {
                callback.onSucceeded();
                BaseBroadcastReceiver.sendBroadcast("com.mimevan.common.event.RESET_PASSWORD_SUCCEEDED");
            }

            @Override
            public void onFailed(int error, String notFoundData) {
                Intent intent = new Intent("com.mimevan.common.event.RESET_PASSWORD_FAILED");

                // For error 400 the reason is the helper's last error object. For other codes it
                // is the localized text from getErrorMessage when there is one, otherwise the raw
                // notFoundData. For example, error 503 gives the cannot_connect_msg string, while
                // 500 gives notFoundData.
                if (error == 400){
                    intent.putExtra("REASON", loginHelper.getLastError());
                } else {
                    String message = getErrorMessage(BaseApplication.getInstance(), error);
                    if (message != null) {
                        intent.putExtra("REASON", message);
                    } else {
                        intent.putExtra("REASON", notFoundData);
                    }
                }

                callback.onFailed(error, notFoundData);
                BaseBroadcastReceiver.sendBroadcast(intent);
            }
        });

        loginHelper.confirmResetPassword(token, newPassword);
    }

    /**
     * Returns localized error message for provided error code
     */
    public static String getErrorMessage(Context context, int error) {
        // Only 503 has a mapping. Any other code, or a null context, returns null, so callers must
        // supply their own fallback.
        String message = null;
        if (context != null) {
            switch (error) {
                case 503:
                    message = context.getString(AppResources.StringIds.cannot_connect_msg);
                    break;
            }
        }

        return message;
    }

    /**
     *  request to server to activate account
     *  @param token - account activation token
     *  @param callback - listener for server response
     */
    public void activateAccount(@NonNull String token, @NonNull AsyncCallback callback){
        loginHelper.setActivateListener(callback);
        loginHelper.activate(token);
    }
}
