/*
 * Activates an account from a login and an activation code, and reports the outcome to the host
 * ActivationActivity as an ActivationResult. activateAccount checks both values, shows a progress
 * overlay and calls AccountHelper. The inner ActivationCallback hides the progress and routes the
 * result to onAccountActivated2 or onActivationFailed2. Subclasses must set login and
 * activationCode before activateAccount runs. Both result handlers only log when the host is not
 * an ActivationActivity.
 */
package com.mimevan.android.common.fragments.login;

import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;

import com.mimevan.android.resources.AppResources.AttrIds;
import com.mimevan.android.resources.AppResources.StringIds;
import com.mimevan.android.common.activities.ActivationActivity;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.android.common.fragments.BaseFragment;
import com.mimevan.android.common.location.AccountHelper;
import com.mimevan.android.common.location.LoginController;
import com.mimevan.android.common.model.ActivationResult;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.common.widgets.popup.DialogWrapper;
import com.mimevan.api.listener.AsyncCallback;

public class ActivationFragment extends BaseFragment {

    /**
     * Tag passed to AppLog so entries from this class can be told apart.
     */
    private static Class<?> logClass = ActivationFragment.class;

    /**
     * Filled by subclasses. Only login is compared with the signed-in username; only
     * activationCode is sent to the server.
     */
    protected String login;
    protected String activationCode;

    private final AccountHelper accountApi = AccountHelper.getInstance();

    @Override
    public void onResume() {
        super.onResume();
        setWindowBackground(ViewUtils.resolveAttrResource(getContext(), AttrIds.loginScreenBg));
    }

    protected void activateAccount() {
        // A null or "" value in either field ends the call here without a network request. The
        // host receives WRONG_ACTIVATION_LINK, but only if it is an ActivationActivity.
        if (TextUtils.isEmpty(login) || TextUtils.isEmpty(activationCode)) {
            AppLog.logError(logClass, "Wrong arguments: mLogin = " + login + ", mActivationCode = " + activationCode);
            if (getActivity() instanceof ActivationActivity) {
                ((ActivationActivity) getActivity()).handleActivationResult(ActivationResult.WRONG_ACTIVATION_LINK);
            }
            return;
        }

        // The progress overlay uses a transparent colour. ActivationCallback hides it on both
        // success and failure.
        showProgressWithColor(ResourcesCompat.getColor(getResources(), android.R.color.transparent, getContext().getTheme()));
        accountApi.activateAccount(activationCode, new ActivationCallback());
    }

    /**
     * Picks the message by error code. 404 and 410 replace the server message with local strings.
     * 409 goes to the success path and suppresses the dialog. Any other code shows the server
     * message as given: error 500 with message "x" shows "x". If that message is null, no dialog
     * appears and the host is not told.
     */
    protected void onActivationFailed2(int error, String message) {
        if (getActivity() instanceof ActivationActivity) {
            final ActivationActivity activity = (ActivationActivity) getActivity();
            switch (error) {
                case 404:
                    message = getResources().getString(StringIds.account_activation_message_invalid_link);
                    break;
                case 409:
                    // Already activated: treat as success
                    onAccountActivated2();
                    message = null;
                    break;
                case 410:
                    message = getResources().getString(StringIds.account_activation_message_link_expired);
                    break;
            }
            if (message != null) {
                DialogWrapper.newBuilder(activity).getDialogBuilder()
                        .title(StringIds.account_activation_failed)
                        .content(message)
                        .positiveText(StringIds.ok)
                        .dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The host learns of the failure only after the user dismisses the
                                // dialog, not when it appears.
                                activity.handleActivationResult(ActivationResult.ACTIVATION_FAILED);
                            }
                        })
                        .show();
            }
        } else {
            AppLog.logErrorReport(logClass, "onActivationFailed(), wrong activity = " + getActivity());
        }
    }

    protected void onAccountActivated2() {
        if (getActivity() instanceof ActivationActivity) {
            ActivationActivity activity = (ActivationActivity) getActivity();
            LoginController loginController = LoginController.getInstance();
            // There are three outcomes. If a session exists for the same username, the result is
            // ACTIVATED_AND_SIGNED_IN. If the session belongs to another username, it is
            // SIGNED_IN_WITH_ANOTHER_ACCOUNT. With no session, it is NOT_SIGNED_IN.
            if (loginController.isSignedIn()) {
                // TextUtils.equals handles null and is case-sensitive, so "Bob" and "bob" count as
                // different accounts.
                if (TextUtils.equals(UserPreferences.getInstance().getUsername(), login)) {
                    activity.handleActivationResult(ActivationResult.ACCOUNT_ACTIVATED_AND_SIGNED_IN);
                } else {
                    activity.handleActivationResult(ActivationResult.ACCOUNT_ACTIVATED_AND_SIGNED_IN_WITH_ANOTHER_ACCOUNT);
                }
            } else {
                activity.handleActivationResult(ActivationResult.ACCOUNT_ACTIVATED_AND_NOT_SIGNED_IN);
            }
        } else {
            AppLog.logErrorReport(logClass, "onAccountActivated(), wrong activity = " + getActivity());
        }
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return "acc_activation";
    }

    /**
     * An inner class so it can reach the fragment's progress and result methods. Each path hides
     * the progress before it dispatches.
     */
    private class ActivationCallback implements AsyncCallback {
        @Override
        public void onSucceeded() {
            hideProgress2();
            onAccountActivated2();
        }

        @Override
        public void onFailed(int error, String message) {
            hideProgress2();
            onActivationFailed2(error, message);
        }
    }
}
