/*
 * Base for the app's activities: it initialises the API unless the config skips it, forwards
 * lifecycle events to the Swrve tracker, and owns a SessionState that registers a broadcast
 * receiver in onResume and removes it in onPause. On a login-failed broadcast, the receiver
 * relaunches the configured login action when the activity requires auth and the user is not
 * signed in. Every other action from getReceiverActions is passed to onEventReceived. Subclasses
 * also get fragment helpers: back-stack clearing, instantiation by class name, and display into
 * the container given by getContainerId.
 */
package com.mimevan.android.common.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.Toast;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.location.LoginController;
import com.mimevan.android.common.analytics.swrve.SwrveManager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity2 extends AppCompatActivity {

    private final static Class<?> TAG = BaseActivity2.class;
    /**
     * Default container for displayFragment; subclasses change it by overriding getContainerId.
     */
    public static final int fragmentContainerId = AppResources.ViewIds.fragment_container;
    /**
     * Created per activity instance; its receiver state follows onResume and onPause.
     */
    protected SessionState session = new SessionState();
    private BaseBroadcastReceiver eventReceiver = new BaseBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                final String action = intent.getAction();

                // Login failure is handled here and never reaches onEventReceived. The configured
                // login action is started with CLEAR_TOP and NEW_TASK only when canRecover holds;
                // otherwise the broadcast is dropped.
                if ("com.mimevan.common.event.LOGIN_FAILED".equals(action)) {
                    if (session.canRecover()) {
                        Intent restart = new Intent(BaseApplication.getConfig().loginAction);
                        restart.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(restart);
                    }
                } else {
                    onEventReceived(action, intent.getExtras());
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // API initialisation runs before super.onCreate, so it has happened before any saved
        // fragments are restored.
        if (!BaseApplication.getConfig().skipApiInit) {
            BaseApplication.getInstance().initApi();
        }
        super.onCreate(savedInstanceState);

        // Recovery runs only when canRecover holds: an auth-requiring activity that is not
        // finishing while the user is not signed in.
        session.recoverApplicationState();
        // Records whether this is a recreation, which wasRestored reports later.
        session.restoreState(savedInstanceState);

        // Init the tracker in the base activity
        SwrveManager.getTracker().onActivityCreated(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration sets the flag that isLoginFailed reports; it stays true until onPause.
        session.registerReceiver();

        // Track session start.
        SwrveManager.getTracker().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause also resets that flag and, when shouldRememberScreen
        // returns true, saves this class as the app's login activity.
        session.unregisterReceiver();
        super.onPause();

        // Track session end.
        SwrveManager.getTracker().onActivityPaused(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        SwrveManager.getTracker().onLowMemory(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        SwrveManager.getTracker().onActivityDestroyed(this);
    }

    public void clearBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            try {
                // Pops one entry at a time, synchronously, until none remain; an
                // IllegalStateException ends the loop and leaves the remaining entries in place.
                while (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStackImmediate();
                }
            } catch (IllegalStateException ignore) {
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; handle it as a back press.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is passed to the platform only while isLoginFailed is true, which holds between
        // onResume and onPause; a press at other times is dropped. An IllegalStateException from
        // the fragment manager is logged instead of crashing.
        if (session.isLoginFailed()) {
            try {
                super.onBackPressed();
            } catch (IllegalStateException e) {
                AppLog.logErrorReport(TAG, "exception on onBackPressed", e);
            }
        }
    }

    public void setActionBarTitle(@NonNull CharSequence title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setColoredTitle(CharSequence title, @ColorInt int color) {
        if (title != null) {
            // The span covers the whole text; for "Inbox" it runs from 0 to 5. A null title sets
            // an empty title instead.
            Spannable coloredTitle = new SpannableString(title);
            coloredTitle.setSpan(new ForegroundColorSpan(color),
                    0, title.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            setActionBarTitle(coloredTitle);
        } else {
            setActionBarTitle("");
        }
    }

    @Nullable
    public static Fragment instantiateFragment(@NonNull String fragmentFullname) {
        return instantiateFragment(fragmentFullname, null);
    }

    @Nullable
    public static Fragment instantiateFragment(@NonNull String fragmentFullname, @Nullable Bundle args) {
        Fragment fragment = null;
        try {
            // Any exception, such as an unknown class name, is logged and yields null, so callers
            // must check the result.
            fragment = Fragment.instantiate(BaseApplication.getContext(), fragmentFullname, args);
        } catch (Exception e) {
            AppLog.logErrorReport(TAG, "Cannot find fragment " + fragmentFullname, e);
        }
        return fragment;
    }

    @SuppressLint("CommitTransaction")
    public void displayFragment(@NonNull Fragment fragment, boolean addToBackStack) {
        int containerId = getContainerId();
        // Nothing is shown, and the case is logged, when the fragment is null, the activity is
        // finishing or the layout has no view with the container id.
        if (fragment != null && !isFinishing() && findViewById(containerId) != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction()
                    .replace(containerId, fragment);
            if (addToBackStack) {
                // The back-stack entry is named after the fragment's class.
                transaction.addToBackStack(fragment.getClass().getName());
            }
            // commitAllowingStateLoss lets the change go through even after state has been saved.
            transaction.commitAllowingStateLoss();

            // Let BaseActivity keep track of the shown fragment
            if (this instanceof BaseActivity) {
                ((BaseActivity) this).setFragment(fragment);
            }
        } else {
            AppLog.logErrorReport(TAG, "Failed to show fragment" +
                    ": fragment = " + fragment + ", activity.isFinishing = " + isFinishing());
        }
    }

    @IdRes
    public int getContainerId() {
        return fragmentContainerId;
    }

    public void showLoadError(boolean finish) {
        // The toast is shown in every case; the activity finishes only when asked to and not
        // already finishing.
        Toast.makeText(this, AppResources.Strings.pm_loading_messages_failed, Toast.LENGTH_LONG).show();
        if (finish && !isFinishing()) {
            finish();
        }
    }

    /**
     * Returning true makes canRecover consider the user's sign-in state, which enables state
     * recovery in onCreate and the relaunch on login failure.
     */
    public abstract boolean requiresAuth();

    /**
     * Session state that is instantiated for every Activity.
     * It keeps the event receiver registered while the activity is resumed
     * and remembers whether the activity was restored from a saved state.
     */
    protected class SessionState {
        private final Class<?> TAG = SessionState.class;
        /**
         * Set true by registerReceiver and false by unregisterReceiver, so it tracks whether the
         * receiver is registered.
         */
        private boolean loginFailed = false;
        private boolean restored;

        boolean canRecover() {
            // All three must hold: the activity is not finishing, it requires auth, and the user
            // is not signed in.
            return !isFinishing()
                    && requiresAuth()
                    && !LoginController.getInstance().isSignedIn();
        }

        private void recoverApplicationState() {
            if (canRecover()) {
                AppLog.logInfo(TAG, "user is offline, recover application state");
                BaseApplication.getAppHooks().recoverState(BaseActivity2.this);
            }
        }

        private void unregisterReceiver() {
            loginFailed = false;
            eventReceiver.unregister(BaseActivity2.this);

            if (shouldRememberScreen()) {
                BaseApplication.getInstance().setLoginActivity(BaseActivity2.this.getClass());
            }

        }

        private void registerReceiver() {
            loginFailed = true;
            List<String> receiverActions = getReceiverActions();
            // The login-failed action is always appended to the subclass's list, so
            // getReceiverActions must return a modifiable list; the default returns a new
            // ArrayList each time.
            receiverActions.add("com.mimevan.common.event.LOGIN_FAILED");
            eventReceiver.register(BaseActivity2.this, receiverActions.toArray(new String[receiverActions.size()]));
        }

        private void restoreState(Bundle savedInstanceState) {
            // Records only whether a saved bundle existed, not its contents.
            restored = savedInstanceState != null;
        }

        public boolean isLoginFailed() {
            return loginFailed;
        }

        public boolean wasRestored() {
            return restored;
        }
    }

    /**
     * There is a list of actions that subclass must listen
     *
     * @return a new List<String> with additional actions
     */
    @NonNull
    public List<String> getReceiverActions() {
        return new ArrayList<>();
    }

    /**
     * Default true, so every activity is recorded as the login activity when it pauses.
     */
    public boolean shouldRememberScreen() {
        return true;
    }

    /**
     * Receives, with its extras, every registered action other than login-failed; the default does
     * nothing.
     */
    public void onEventReceived(@NonNull String action, @Nullable Bundle extra) {
        //non-implemented
    }
}
