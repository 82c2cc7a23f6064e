/*
 * Runs the password-reset screen reached through a reset link. On a fresh onCreate it checks the
 * host activity's intent. For a matching link it takes the login name and account id from the URI
 * and then either shows a dialog when a user is already signed in or calls activate2. Any other
 * case opens the sign-in screen. setupViews sends the keyboard Go action to onSendClicked2, which
 * validates both password fields and asks AccountHelper to confirm the reset. resetEventReceiver,
 * registered in onResume and unregistered in onDestroy, maps result broadcasts to the success and
 * failure handlers.
 */
package com.mimevan.android.common.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mimevan.android.resources.AppResources.AttrIds;
import com.mimevan.android.resources.AppResources.Color;
import com.mimevan.android.resources.AppResources.DrawableIds;
import com.mimevan.android.resources.AppResources.StringIds;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.events.FragmentReceiver;
import com.mimevan.android.common.fragments.login.BaseAuthFragment;
import com.mimevan.android.common.location.AccountHelper;
import com.mimevan.android.common.location.LoginController;
import com.mimevan.android.common.model.SignInStep;
import com.mimevan.android.common.views.utils.FocusTouchListener;
import com.mimevan.android.common.views.utils.ViewListeners;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.common.widgets.popup.DialogWrapper;
import com.mimevan.api.LoginErrorMessage;
import com.mimevan.api.listener.AsyncCallback;

import java.util.List;

public class ResetPasswordFormFragment extends BaseAuthFragment {

    private static final Class<?> logClass = ResetPasswordFormFragment.class;

    protected EditText newPasswordField;
    protected EditText confirmPasswordField;

    /**
     * Set only when onCreate sees a valid reset link without saved state: accountId comes from the
     * third path segment and loginName from the "login" query parameter. Otherwise both stay null.
     */
    private String accountId;
    private String loginName;

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(StringIds.reset_password_title));
        // Subscribes to the two reset results and the two close actions, which resetEventReceiver
        // dispatches by action string.
        resetEventReceiver.register(this,
                "com.mimevan.common.event.RESET_PASSWORD_FAILED",
                "com.mimevan.common.event.RESET_PASSWORD_SUCCEEDED",
                "com.mimevan.common.action.CLOSE_SCREEN",
                "com.mimevan.common.action.CLOSE_DIALOG");
    }

    @Override
    protected SignInStep getScreenType() {
        return SignInStep.RESET_PASSWORD;
    }

    @Override
    public void onDestroy() {
        resetEventReceiver.unregister(this);
        super.onDestroy();
    }

    protected void setupViews() {
        // Needs an attached activity and bound fields, so it may only run after the views have
        // been looked up.
        final Window win = getActivity().getWindow();
        if (win != null) {
            win.setBackgroundDrawableResource(ViewUtils.resolveAttrResourceId(getContext(), AttrIds.loginScreenBgBlurred));
        }

        confirmPasswordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Go action submits. Other actions return false so the field keeps its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    onSendClicked2();
                    handled = true;
                }
                return handled;
            }
        });

        ViewListeners.setTouchListener(newPasswordField, new FocusTouchListener(newPasswordField));
        ViewListeners.setTouchListener(confirmPasswordField, new FocusTouchListener(confirmPasswordField));

        // Focus starts in the first password field with the keyboard shown.
        ViewUtils.showKeyboard(newPasswordField);

        AppCompatActivity activity = ((AppCompatActivity) getActivity());
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(
                    ViewUtils.tintedDrawable(getContext(), DrawableIds.ic_close_24dp, Color.graphite));
        }
    }

    protected void closeScreen2() {

    }

    protected void resetSucceeded2() {
        hideProgress2();
        Toast.makeText(getContext(), "New password set", Toast.LENGTH_LONG).show();

        UserPreferences up = UserPreferences.getInstance();
        // Stores the login name with the new password so the sign-in screen opened next can use
        // it. This reads newPasswordField, so the view must still be bound.
        up.saveCredentials(loginName, newPasswordField.getText().toString());

        getHostActivity().openScreen(SignInStep.SIGN_IN);
    }

    protected void resetFailed(String msg) {
        hideProgress2();
        Toast.makeText(getContext(), "Failed reset password " + msg, Toast.LENGTH_LONG).show();
    }

    protected void resetFailedWithError(final LoginErrorMessage message) {
        hideProgress2();
        // The error display is skipped when the view is already gone. Otherwise it is delayed by
        // 500 ms after the progress indicator is hidden.
        if (newPasswordField != null) {
            newPasswordField.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // An empty password error passes null, which clears any error shown earlier.
                    // The code error appears as a toast only when it is non-empty.
                    newPasswordField.setError(TextUtils.isEmpty(message.getPasswordError())
                            ? null
                            : message.getPasswordError());
                    if (!TextUtils.isEmpty(message.getCodeError())) {
                        Toast.makeText(
                                getContext(), message.getCodeError(), Toast.LENGTH_LONG).show();
                    }
                }
            }, 500);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity fragmentActivity = getActivity();

        // The intent is examined only on first creation. A recreated fragment always goes to the
        // sign-in screen.
        if (savedInstanceState == null) {
            Intent intent = fragmentActivity.getIntent();
            AppLog.logInfo(logClass, "Intent " + intent);

            if (isResetPasswordLink(intent)) {
                List<String> segments = intent.getData().getPathSegments();
                loginName = intent.getData().getQueryParameter("login");
                // Index 2 is always present here, because isResetPasswordLink requires exactly
                // three path segments.
                accountId = segments.get(2);

                UserPreferences up = UserPreferences.getInstance();
                String user = up.getUsername();
                // A dialog is shown only when someone is signed in with a known username. A
                // matching login name gets the "already logged" message. A different one gets a
                // relogin message whose OK button broadcasts CLOSE_DIALOG.
                if (LoginController.getInstance().isSignedIn() && !TextUtils.isEmpty(user)) {
                    if (TextUtils.equals(loginName, user)) {
                        DialogWrapper.
                                newBuilder(fragmentActivity).
                                setMessageRes(StringIds.activation_already_logged).
                                build().
                                show();
                    } else {
                        DialogWrapper.
                                newBuilder(fragmentActivity).
                                setMessage(getString(StringIds.activation_relogin)).
                                setPositiveAction(StringIds.ok, "com.mimevan.common.action.CLOSE_DIALOG").
                                build().
                                show();
                    }
                } else {
                    activate2();
                }
            } else {
                showLoginForm2();
            }
        } else {
            showLoginForm2();
        }
    }

    protected void showLoginForm2() {
        // Saves the login name, which is null unless a link was parsed, with no password before
        // switching to sign-in.
        UserPreferences.getInstance().saveCredentials(loginName, null);
        getHostActivity().openScreen(SignInStep.SIGN_IN);
    }

    public static boolean isResetPasswordLink(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            Uri data = intent.getData();
            if (Intent.ACTION_VIEW.equals(action) && data != null) {
                List<String> segments = data.getPathSegments();
                String loginName = data.getQueryParameter("login");
                // The rule is: a VIEW action, exactly three path segments, "reset-password" as the
                // second segment, and a non-empty login parameter. For example, path
                // /a/reset-password/42 with login=u passes, but /reset-password/42 has only two
                // segments and fails.
                return segments.size() == 3 &&
                        segments.get(1).equals("reset-password") &&
                        !TextUtils.isEmpty(loginName);
            }
        }
        return false;
    }

    private final BaseBroadcastReceiver resetEventReceiver = new FragmentReceiver() {
        @Override
        public void onSafeReceive(Context context, Intent intent) {

            // The failure reason is first read as a LoginErrorMessage and then as a plain string.
            // If neither is present, an all-null LoginErrorMessage is used, which only clears the
            // password error.
            if ("com.mimevan.common.event.RESET_PASSWORD_FAILED".equals(intent.getAction())) {
                LoginErrorMessage errorMessage =
                        intent.getParcelableExtra("REASON");

                if (errorMessage != null) {
                    resetFailedWithError(errorMessage);
                } else {
                    String message = intent.getStringExtra("REASON");
                    if (message != null) {
                        resetFailed(message);
                    } else {
                       resetFailedWithError( new LoginErrorMessage(null, null, null, null, null, null, null, null, null));
                    }
                }
            } else if ("com.mimevan.common.event.RESET_PASSWORD_SUCCEEDED".equals(intent.getAction())) {
                resetSucceeded2();
            } else if ("com.mimevan.common.action.CLOSE_SCREEN".equals(intent.getAction())) {
                closeScreen2();
            } else if ("com.mimevan.common.action.CLOSE_DIALOG".equals(intent.getAction())) {

            }
        }
    };

    protected void activate2() {}

    protected void onSendClicked2() {
        // The keyboard is hidden before validation, so any field error is visible.
        ViewUtils.hideKeyboard(confirmPasswordField.getWindowToken());

        String newPassword = newPasswordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();

        // Checks run in order, and the first failure stops the rest. For example, empty and empty
        // marks the new-password field as empty, while "a" and "b" marks the confirm field as
        // mismatched.
        if (TextUtils.isEmpty(newPassword)) {
            newPasswordField.setError(getString(StringIds.empty_information_msg, getString(StringIds.password)));
        } else if (!confirmPassword.equals(newPassword)) {
            confirmPasswordField.setError(getString(StringIds.passwords_mismatch));
        } else {
            // Without an initialized API, no progress is shown and no request is sent; only an
            // error report is logged.
            if (BaseApplication.getInstance().isApiInitialized()) {
                showProgress2();
                AccountHelper.getInstance().confirmResetPassword(accountId, newPassword,
                        new AsyncCallback() {
                            @Override
                            public void onSucceeded() {

                            }

                            @Override
                            public void onFailed(int errorCode, String errorMsg) {

                            }
                        });
            } else {
                AppLog.logErrorReport(logClass, "Api is not initialized");
            }
        }
    }
}
