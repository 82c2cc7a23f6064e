/*
 * Sign-in form of the auth flow. populateFields fills the username from UserPreferences. With
 * auto-login on, it also fills the password and signs in at once; otherwise it focuses a field and
 * may show an "account activated" dialog. signIn checks both inputs against a minimum length, then
 * hands the normalised login and the password to the SIGN_IN_PROGRESS screen through the host
 * AuthFlowActivity. openForgotPassword switches the host to the FORGOT_PASSWORD step.
 */
package com.mimevan.android.common.fragments.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ScrollView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevan.android.resources.AppResources.AttrIds;
import com.mimevan.android.resources.AppResources.StringIds;
import com.mimevan.android.common.activities.AuthFlowActivity;
import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.android.common.location.FeatureFlags;
import com.mimevan.android.common.model.SignInStep;
import com.mimevan.android.common.views.BaseDialogView;
import com.mimevan.android.common.views.AccountActivatedDialogView;
import com.mimevan.android.common.views.utils.FocusTouchListener;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.common.widgets.popup.DialogWrapper;
import com.rengwuxian.materialedittext.MaterialEditText;

public class SignInFragment extends BaseAuthFragment {
    private static final Class<?> logClass = SignInFragment.class;

    protected ScrollView scrollView;
    protected MaterialEditText usernameField;
    protected EditText passwordField;

    /**
     * Name of a just-activated account, compared case-insensitively with the saved username. It is
     * set to null once the dialog is shown.
     */
    protected String activatedAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(StringIds.sign_in).toUpperCase());
        setWindowBackground(ViewUtils.resolveAttrResource(getContext(), AttrIds.loginScreenBgBlurred));
    }

    protected void populateFields() {
        passwordField.setOnTouchListener(new FocusTouchListener(passwordField));

        final UserPreferences accountPreferences = UserPreferences.getInstance();
        final String password = accountPreferences.getPassword();
        final String username = accountPreferences.getUsername();

        usernameField.setText(username);

        // The auto-login path submits the stored credentials immediately, skipping keyboard focus
        // and the activation dialog.
        if (accountPreferences.isAutoLoginEnabled()) {
            passwordField.setText(password);
            signIn();
        } else {
            // Focuses username when none is saved, otherwise password.
            if (TextUtils.isEmpty(username)) {
                ViewUtils.showKeyboard(usernameField);
            } else {
                ViewUtils.showKeyboard(passwordField);
                // Show the "account activated" dialog once for the freshly activated account
                if (username.equalsIgnoreCase(activatedAccount)) {
                    BaseDialogView dialogView = AccountActivatedDialogView.create(getContext());
                    final MaterialDialog dialog = DialogWrapper.newBuilder(getContext()).getDialogBuilder()
                            .customView(dialogView, false)
                            .build();
                    // The view gets the built dialog before it is shown.
                    dialogView.setDialog(dialog);
                    dialog.show();
                    // Clears both the field and the "arg.ACTIVATED_ACCOUNT" argument, so neither
                    // still names the activated account.
                    activatedAccount = null;
                    Bundle arguments = getArguments();
                    if (arguments != null) {
                        arguments.remove("arg.ACTIVATED_ACCOUNT");
                    }
                }
            }
        }

        // Runs on every path, including auto-login. The hint and floating label switch to
        // username-or-email, and the input type allows email addresses.
        if (FeatureFlags.getInstance().isSsoEnabled()) {
            usernameField.setHint(StringIds.username_or_email);
            usernameField.setFloatingLabelText(usernameField.getHint());
            usernameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    protected void openForgotPassword() {
        final AuthFlowActivity activity = getHostActivity();
        if (activity != null) {
            activity.openScreen(SignInStep.FORGOT_PASSWORD);
        }
    }

    public void signIn() {
        boolean isValid = true;
        // The login is lowercased and trimmed before checking; the password is left as typed.
        // Example: " Alice01 " becomes "alice01", length 7, which passes.
        final String login = usernameField.getText().toString().toLowerCase().trim();
        final String password = passwordField.getText().toString();
        // Each field shorter than 6 characters gets its own error, and both can fail together.
        // Example: "bob" with "secret" flags only the username.
        final int minLength = 6;

        if (login.length() < minLength) {
            isValid = false;

            if (FeatureFlags.getInstance().isSsoEnabled()) {
                usernameField.setError(getString(StringIds.sign_in_wrong_username_or_email));
            } else {
                usernameField.setError(getString(StringIds.sign_in_wrong_username));
            }
        }

        if (password.length() < minLength) {
            isValid = false;
            passwordField.setError(getString(StringIds.sign_in_wrong_password));
        }

        if (isValid) {
            // The keyboard is hidden only when both inputs pass.
            ViewUtils.hideKeyboardByToken(passwordField.getWindowToken());

            Bundle args = SignInProgressFragment2.builder()
                    .setUsername(login)
                    .setPassword(password)
                    .args();
            // When the host is not an AuthFlowActivity, nothing happens after validation.
            final AuthFlowActivity activity = getHostActivity();
            if (activity != null) {
                activity.openScreen(SignInStep.SIGN_IN_PROGRESS, args);
            }
        }
    }

    @Override
    protected SignInStep getScreenType() {
        return SignInStep.SIGN_IN;
    }

    @NonNull
    @Override
    protected String getScreenName() {
        return "screen.signin";
    }
}
