/*
 * Runs the login request and shows its outcome. login and password are set from outside; signIn
 * asks LoginController to sign in, or completes at once if a session already exists. Success ends
 * in completeLogin. A failure while resumed goes to showSignInError, which steps back and picks a
 * dialog by code and message. A failure while paused is stored in pendingErrorCode and
 * pendingErrorMessage and shown by the next onResume.
 */
package com.mimevan.android.common.fragments.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevan.android.resources.AppResources.AttrIds;
import com.mimevan.android.resources.AppResources.StringIds;
import com.mimevan.android.common.activities.AuthFlowActivity;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.events.Validatable;
import com.mimevan.android.common.location.FeatureFlags;
import com.mimevan.android.common.location.LoginController;
import com.mimevan.android.common.model.SignInStep;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.common.widgets.popup.DialogWrapper;
import com.mimevan.api.listener.AsyncCallback;

public class SignInProgressFragment extends BaseAuthFragment implements Validatable {
    private static final Class<?> logClass = SignInProgressFragment.class;

    protected String login;
    protected String password;

    // Error received while not resumed; shown on the next onResume()
    protected String pendingErrorMessage;
    /**
     * Set and cleared together with pendingErrorMessage. onResume shows the error only when both
     * are non-null.
     */
    protected Integer pendingErrorCode;

    protected LoginController loginController = LoginController.getInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        setWindowBackground(ViewUtils.resolveAttrResource(getContext(), AttrIds.loginScreenBgBlurred));

        // A session that appeared while paused finishes the flow instead of showing a stored
        // error.
        if (loginController.isSignedIn()) {
            completeLogin();
        } else {
            if (pendingErrorMessage != null && pendingErrorCode != null) {
                showSignInError(pendingErrorCode, pendingErrorMessage);
            }
        }
    }

    protected void signIn() {
        if (loginController.isSignedIn()) {
            completeLogin();
        } else {
            try {
                loginController.signIn(login, password, new LoginCallback(), getActivity());
            } catch (Exception e) {
                // An exception thrown by the call is shown as a wrong-username error with code 0.
                // That code gets the generic dialog with a retrieve-password button.
                showSignInError(0, getString(FeatureFlags.getInstance().isSsoEnabled() ? StringIds.sign_in_wrong_username_or_email : StringIds.sign_in_wrong_username));
            }
        }
    }

    protected void completeLogin() {
        // Does nothing when detached. When the host is not an AuthFlowActivity, it is finished
        // without starting another activity.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof AuthFlowActivity) {
                startActivity(((AuthFlowActivity) activity).createStartIntent());
            }
            activity.finish();
        }
    }

    protected void showSignInError(final int error, final String description) {
        // Clearing the pending error first keeps onResume from showing the same error again.
        pendingErrorCode = null;
        pendingErrorMessage = null;

        final FragmentActivity activity = getActivity();
        String message = description;
        // The activity is captured before goBack. goBack runs before the check, so the screen
        // steps back even when no dialog can be shown.
        goBack();
        if (activity == null || activity.isFinishing()) {
            AppLog.logErrorReport(logClass, "Can't display error, activity = " + activity);
            return;
        }

        if (activity instanceof AuthFlowActivity) {
            // Dialogs by case: (403, "Not Verified") shows not-verified; (403, "Forbidden") shows
            // incorrect login with retrieve-password; 503 shows cannot-connect; anything else
            // shows the server message. The string matches are exact and case-sensitive.
            if (error == 403 && "Not Verified".equals(message)) {
                DialogWrapper.newBuilder(getContext()).getDialogBuilder()
                        .title(StringIds.login_failed_not_verified_header)
                        .content(StringIds.login_failed_not_verified_body)
                        .positiveText(StringIds.ok)
                        .show();
            } else if (error == 403 && "Forbidden".equals(message)) {
                DialogWrapper.newBuilder(getContext()).getDialogBuilder()
                        .title(StringIds.login_failed_title)
                        .content(StringIds.incorrect_login_password)
                        .negativeText(StringIds.retrieve_password)
                        .positiveText(StringIds.ok)
                        .onNegative(ForbiddenForgotPasswordListener.create(activity))
                        .show();
            } else if (error == 503) {
                DialogWrapper.newBuilder(getContext()).getDialogBuilder()
                        .title(StringIds.cannot_connect)
                        .content(StringIds.cannot_connect_msg)
                        .positiveText(StringIds.ok)
                        .show();
            } else {
                MaterialDialog.Builder builder = DialogWrapper.newBuilder(getContext()).getDialogBuilder()
                        .title(StringIds.login_failed_title)
                        .content(message)
                        .positiveText(StringIds.ok);
                // Only code -123 gets the generic dialog without the retrieve-password button.
                if (error != -123) {
                    builder.negativeText(StringIds.retrieve_password).onNegative(RetryForgotPasswordListener.create(activity));
                }
                builder.show();
            }
        } else {
            // Not hosted by the sign-in flow: restart sign-in through the login activity
            final Intent intent = new Intent(BaseApplication.getConfig().loginAction);
            // Limits the login action to this app's package. The flags start it as a new task and
            // clear the existing one, on the SIGN_IN_PROGRESS step with the same username and
            // password.
            intent.setPackage(activity.getPackageName());
            intent.putExtra("extra.LOGIN_ACTIVITY_FRAGMENT_ARG", SignInProgressFragment2.builder()
                    .setUsername(login)
                    .setPassword(password)
                    .args());
            intent.putExtra("extra.LOGIN_ACTIVITY_FRAGMENT", SignInStep.SIGN_IN_PROGRESS);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * The cast relies on the caller. The listeners calling these two methods are created only in
     * the AuthFlowActivity branch of showSignInError. dialog and action are not used.
     */
    static final void openForgotPasswordFromForbiddenDialog(FragmentActivity activity, MaterialDialog dialog, DialogAction action) {
        ((AuthFlowActivity)activity).openScreen(SignInStep.FORGOT_PASSWORD);
    }

    static final void openForgotPasswordFromRetryDialog(FragmentActivity activity, MaterialDialog dialog, DialogAction action) {
        ((AuthFlowActivity)activity).openScreen(SignInStep.FORGOT_PASSWORD);
    }

    @Override
    protected SignInStep getScreenType() {
        return SignInStep.SIGN_IN_PROGRESS;
    }

    @Override
    public boolean isValid() {
        // Returns false and finishes the flow when a session already exists, so the screen is not
        // shown again.
        if (loginController.isSignedIn()) {
            completeLogin();
            return false;
        }
        return true;
    }

    private class LoginCallback implements AsyncCallback {
        @Override
        public void onSucceeded() {
            AppLog.logInfo(logClass, "LoginListener - onSucceeded");
            completeLogin();
        }

        @Override
        public void onFailed(int error, String message) {
            // A failure while not resumed is stored, not shown, and waits for onResume.
            if (isResumed()) {
                showSignInError(error, message);
            } else {
                pendingErrorCode = error;
                pendingErrorMessage = message;
            }
        }
    }
}
