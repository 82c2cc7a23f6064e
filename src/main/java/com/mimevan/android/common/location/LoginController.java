/*
 * Drives sign-in and sign-out against an IAccount, with a private LoginListener receiving the
 * server's responses. signIn stores the callback, the activity and the pending credentials for the
 * listener to use later. On success the listener starts SwrveManager, saves the credentials,
 * reports a just-completed registration to the ecommerce tracker and calls the hooks' onLaunched.
 * On failure it clears the password and signs out if a session exists. Only one callback and one
 * pending login are kept, so each signIn overwrites the previous ones.
 */
package com.mimevan.android.common.location;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mimevan.android.common.analytics.ecommerce.FacebookEcommerceTracker;
import com.mimevan.android.common.analytics.swrve.SwrveManager;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.api.IAccount;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.listener.IAccountListener;

/**
 * Controller for user authentication.<br />
 * It works with to interfaces:
 * {@link IAccount} - to login to server
 * {@link IAccountListener} - to listen server response and process it
 */
public class LoginController {

    private static final Class<?> TAG = LoginController.class;

    private static LoginController instance = createInstance();

    private final IAccount account = ServiceFactory.newAccount();

    private final IAccountListener accountListener = new LoginListener();

    private AsyncCallback callback = null;

    private UserPreferences prefs;

    private String pendingUsername;

    private String pendingPassword;

    private UserInfoManager session;

    private Activity activity;

    @NonNull
    private static synchronized LoginController createInstance() {
        return new LoginController();
    }

    private LoginController() {
        // Nothing to do
    }

    /**
     * Must run after the UserPreferences instance has been assigned, because prefs is captured
     * once here and never refreshed.
     */
    private LoginController initialize() {
        prefs = UserPreferences.getInstance();
        session = new UserInfoManager();

        return this;
    }

    static {
        // Runs after the field initializer, so the instance kept is the one created here, and
        // initialize is called only on it to set prefs and session.
        instance = createInstance();
        instance.initialize();
    }

    public static LoginController getInstance() {
        return instance;
    }

    public synchronized void signIn(@NonNull String username, @NonNull String password, @NonNull AsyncCallback callback, @NonNull Activity activity) {
        this.activity = activity;
        this.callback = callback;
        // A repeat sign-in with the same credentials while logged in skips the server and fires
        // the success path directly, which still saves the credentials and calls the callback.
        // Otherwise the listener is attached before login starts.
        if (account.logged() && TextUtils.equals(pendingUsername, username) && TextUtils.equals(pendingPassword, password)) {
            AppLog.logErrorReport(TAG, "Sing in when already signed in");
            accountListener.onLoginSucceeded();
        } else {
            account.setAccountListener(accountListener);
            account.login(username, password);
            this.pendingUsername = username;
            this.pendingPassword = password;
        }
    }

    /**
     * @return true if login process successfully cancelled
     */
    public boolean cancelPendingLogin() {
        boolean cancelled = true;
        // When not logged in, the login is cancelled and the stored password cleared while the
        // username is kept. The method returns false only when a session already exists.
        if (!account.logged()) {
            account.cancelLogin();
            prefs.saveCredentials(prefs.getUsername(), null);
        } else if (account.logged()) {
            cancelled = false;
        }
        return cancelled;
    }

    public synchronized boolean isSignedIn() {
        return BaseApplication.getInstance().isApiInitialized() && account.logged();
    }

    public void signOut() {
        AppLog.logDebug(TAG, "mAccount.logged()");
        if (account.logged()) {
            AppLog.logDebug(TAG, "mAccount.logout()");
            account.logout();
        }

        // The session load state and the tracker are reset even when no login was active.
        session.clearLoadState();

        AppLog.logDebug(TAG, "UserSwrveController.getInstance().shutdown()");
        SwrveManager.getInstance().resetTracker();

        AppLog.logDebug(TAG, "BaseMimevanApp.appBehaviour().postLogoutAction()");
        BaseApplication.getAppHooks().onStop();
    }

    public UserInfoManager getSession() {
        return session;
    }

    private class LoginListener implements IAccountListener {

        /**
         * Event on successful log in. It updates preferences on current user.
         */
        @Override
        public void onLoginSucceeded() {

            SwrveManager.getInstance().initialize(pendingUsername, activity);

            // Released so the controller holds no activity reference past the login result.
            activity = null;

            if (TextUtils.isEmpty(pendingPassword)) {
                AppLog.logErrorReport(TAG, "Password is empty after login");
            }

            prefs.saveCredentials(pendingUsername, pendingPassword);

            // Reads and clears the just-registered flag in the newly saved user's file, so a
            // registration is tracked only once.
            if (prefs.consumeJustRegistered()) {
                FacebookEcommerceTracker.getInstance().trackCompletedRegistration();
            }

            if (callback != null) {
                callback.onSucceeded();
            }

            BaseApplication.getAppHooks().onLaunched();
        }

        @Override
        public void onDisconnected() {
            AppLog.logInfo(TAG, "onDisconnected()");
        }

        @Override
        public void onConnected() {
            AppLog.logInfo(TAG, "onConnected()");
        }

        @Override
        public void onLoginFailed(int error, String notFoundData) {
            AppLog.logInfo(TAG, "onLoginFailed(" + error + ", " + notFoundData + ")");

            activity = null;

            // Only when a session still exists is the password dropped, the user signed out and
            // the LOGIN_FAILED broadcast sent. A failure without a session only reaches the
            // callback.
            if (isSignedIn()) {
                prefs.saveCredentials(pendingUsername, null);
                signOut();

                BaseBroadcastReceiver.sendBroadcast("com.mimevan.common.event.LOGIN_FAILED");
            }

            if (callback != null) {
                callback.onFailed(error, notFoundData);
            }
        }

    }
}
