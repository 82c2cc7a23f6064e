/*
 * Handles an account-activation deep link. onCreate() checks that the intent is a VIEW action
 * whose URI path matches the configured path and reads the login and code query parameters. It
 * then either ends at once through handleActivationResult() or stores the name and args of
 * ActivationScreenFragment, so that the host's later showFragment() displays it.
 * handleActivationResult() maps each ActivationResult to a sign-out, a credential reset or a
 * login-screen launch, and finishes the activity on every path. The login field carries the parsed
 * value from the link parsing into those later steps.
 */
package com.mimevan.android.common.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.android.common.fragments.login.ActivationScreenFragment;
import com.mimevan.android.common.location.LoginController;
import com.mimevan.android.common.model.ActivationResult;
import com.mimevan.android.common.model.SignInStep;
import com.mimevan.android.resources.AppResources;

@SuppressLint("Registered")
public class ActivationActivity extends BaseActivity {

    private static final Class<?> TAG = ActivationActivity.class;
    /**
     * These strings are resolved once, when the class is first loaded, so
     * BaseApplication.getContext() must already return a context by then.
     */
    private static final String deepLinkingPath = BaseApplication.getContext()
            .getString(AppResources.StringIds.deep_linking_path);
    private static final String deepLinkingParamLogin = BaseApplication.getContext()
            .getString(AppResources.StringIds.deep_linking_param_login);
    private static final String deepLinkingParamCode = BaseApplication.getContext()
            .getString(AppResources.StringIds.deep_linking_param_code);

    private String login;
    private final LoginController sessionManager = LoginController.getInstance();
    private final UserPreferences loginManager = UserPreferences.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        AppLog.logDebug(TAG, "Intent " + intent);
        if (intent != null) {
            String action = intent.getAction();
            Uri data = intent.getData();
            // Any other action, a missing URI or a different path counts as a wrong link and takes
            // the else branch below.
            if (Intent.ACTION_VIEW.equals(action) && data != null
                    && deepLinkingPath.equals(data.getPath())) {

                login = data.getQueryParameter(deepLinkingParamLogin);
                String activationCode = data.getQueryParameter(deepLinkingParamCode);

                // Decision table for a link carrying both values. Signed in as the same login
                // gives ACCOUNT_ACTIVATED_AND_SIGNED_IN, and signed in as another login shows the
                // activation fragment. Signed out, with auto-login on and the same stored
                // username, gives ACCOUNT_ACTIVATED_AND_NOT_SIGNED_IN_AUTOLOGIN_ON; any other
                // signed-out case shows the fragment. A link whose code parameter is absent or
                // empty fails this check.
                if (!TextUtils.isEmpty(login) && !TextUtils.isEmpty(activationCode)) {
                    if (sessionManager.isSignedIn()) {
                        if (TextUtils.equals(loginManager.getUsername(), login)) {
                            handleActivationResult(ActivationResult.ACCOUNT_ACTIVATED_AND_SIGNED_IN);
                        } else {
                            showActivationFragment(activationCode);
                        }
                    } else {
                        if (loginManager.isAutoLoginEnabled()
                                && TextUtils.equals(loginManager.getUsername(), login)) {
                            handleActivationResult(ActivationResult.ACCOUNT_ACTIVATED_AND_NOT_SIGNED_IN_AUTOLOGIN_ON);
                        } else {
                            showActivationFragment(activationCode);
                        }
                    }
                } else {
                    // the activation code is a secret, so only its presence is logged
                    AppLog.logError(TAG,
                            "wrongActivationLink, mLogin = " + login + ", mActivationCode = "
                                    + (TextUtils.isEmpty(activationCode) ? "<empty>" : "<hidden>"));
                    handleActivationResult(ActivationResult.WRONG_ACTIVATION_LINK);
                }
            } else {
                AppLog.logError(TAG, "wrongActivationLink, action = " + action + ", data = " + data);
                handleActivationResult(ActivationResult.WRONG_ACTIVATION_LINK);
            }
        } else {
            AppLog.logError(TAG, "wrongActivationLink, intent is null");
            handleActivationResult(ActivationResult.WRONG_ACTIVATION_LINK);
        }
    }

    private void showActivationFragment(@NonNull String activationCode) {
        // This only sets fields; the fragment is created later by showFragment() when the host
        // sets its content view. login must already be assigned because it is copied into the
        // args.
        fragmentFullname = ActivationScreenFragment.class.getName();
        args = ActivationScreenFragment.newBuilder()
                .setLogin(login)
                .setActivationCode(activationCode)
                .args();
    }

    /**
     * onCreate() passes only WRONG_ACTIVATION_LINK, ACCOUNT_ACTIVATED_AND_SIGNED_IN and
     * ACCOUNT_ACTIVATED_AND_NOT_SIGNED_IN_AUTOLOGIN_ON. Cases that break, including
     * WRONG_ACTIVATION_LINK and the default reached by ACCOUNT_ACTIVATED_AND_SIGNED_IN, bring the
     * configured login activity to the front before finishing. The three returning cases start the
     * sign-in flow themselves, finish, and skip that launch.
     */
    public void handleActivationResult(
            @NonNull final ActivationResult activationResult) {
        // Null is still checked despite @NonNull; it is reported and the activity just finishes.
        if (activationResult != null) {
            switch (activationResult) {
                case WRONG_ACTIVATION_LINK:
                    AppLog.logErrorReport(TAG, "WRONG_ACTIVATION_LINK");
                    Toast.makeText(this, AppResources.StringIds.wrong_activation_link, Toast.LENGTH_LONG).show();
                    break;
                case ACCOUNT_ACTIVATED_AND_NOT_SIGNED_IN:
                    //reset the auto credentials from the current session
                    loginManager.saveCredentials(login, null);
                    startLoginActivity();
                    finish();
                    return;
                case ACCOUNT_ACTIVATED_AND_NOT_SIGNED_IN_AUTOLOGIN_ON:
                    startLoginActivity();
                    finish();
                    return;
                case ACCOUNT_ACTIVATED_AND_SIGNED_IN_WITH_ANOTHER_ACCOUNT:
                    // Signs out the current account before storing the link's login with a null
                    // second value, so the sign-in step opens for the activated account.
                    sessionManager.signOut();
                    loginManager.saveCredentials(login, null);
                    startLoginActivity();
                    finish();
                    return;
                default:
                    break;
            }
            Intent intent = new Intent(this, BaseApplication.getInstance().getLoginActivity());
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
        } else {
            AppLog.logErrorReport(TAG, "Wrong account activation result");
        }
        finish();
    }

    private void startLoginActivity() {
        // This local bundle shadows the inherited args field, so the args set by
        // showActivationFragment() are untouched; it only carries the activated login to the
        // sign-in step.
        Bundle args = new Bundle();
        args.putString("arg.ACTIVATED_ACCOUNT", login);

        Intent signIntent = new Intent(BaseApplication.getConfig().loginAction);
        signIntent.putExtra("extra.LOGIN_ACTIVITY_FRAGMENT", SignInStep.SIGN_IN);
        signIntent.putExtra("extra.LOGIN_ACTIVITY_FRAGMENT_ARG", args);
        // CLEAR_TOP with NEW_TASK starts whichever activity answers loginAction, and clears
        // activities above an existing instance of it.
        signIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(signIntent);
    }

    @Override
    public boolean requiresAuth() {
        // Overrides the online-based value from BaseActivity, so a link can be handled while
        // nobody is signed in.
        return false;
    }

    @Override
    public boolean shouldRememberScreen() {
        return false;
    }
}
