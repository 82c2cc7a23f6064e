/*
 * Base for screens that need a stored sign-in. Once BaseActivity3 reaches initialize(), it reads
 * the saved username and password. If both are set, it shows the subclass's fragment with them as
 * arguments; if either is empty, it starts the login activity through the configured login action.
 * Back presses send the whole task to the background instead of closing the screen.
 */
package com.mimevan.android.common.activities;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.android.common.fragments.login.SignInProgressFragment2;
import com.mimevan.android.common.model.SignInStep;

public abstract class SessionActivity extends BaseActivity3 {

    private static final Class<?> TAG = SessionActivity.class;

    private UserPreferences credentials = UserPreferences.getInstance();

    @Override
    protected void initialize() {
        String login = credentials.getUsername();
        String password = credentials.getPassword();

        AppLog.logDebug(TAG, "onCreate(), login = " + login);

        if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(password)) {

            final Fragment fragment = createFragment();

            fragment.setArguments(SignInProgressFragment2.builder()
                    .setUsername(login)
                    .setPassword(password)
                    .args());

            // When the activity came back from saved state on the permission path, the fragment is
            // not placed again, so the one the fragment manager restored stays in the container.
            if (!wasRestored) {
                getSupportFragmentManager().beginTransaction().replace(BaseActivity2.fragmentContainerId, fragment).commitAllowingStateLoss();
            }

        }
        else {
            AppLog.logErrorReport(TAG, "Try to restore state with login - " + (TextUtils.isEmpty(login) ? "" : "not ") +
                    "empty and password - " + (TextUtils.isEmpty(password) ? "" : "not ") + "empty");
            Intent intent = new Intent(BaseApplication.getConfig().loginAction);
            intent.putExtra("extra.LOGIN_ACTIVITY_FRAGMENT", SignInStep.SIGN_IN);
            // CLEAR_TOP with NEW_TASK brings the login activity forward and closes activities
            // above it if it is already in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @NonNull
    protected abstract Fragment createFragment();

    @Override
    public void onBackPressed() {
        this.moveTaskToBack(true);
    }

    @Override
    protected boolean isAuthRequired() {
        return BaseApplication.getConfig().requiresLogin;
    }
}
