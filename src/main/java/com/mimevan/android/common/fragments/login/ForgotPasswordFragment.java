/*
 * Password-reset screen of the sign-in flow. setupFields adds empty-field validators, adapts the
 * username field when single sign-on is enabled and pre-fills the saved username. resetPassword
 * validates both fields, shows progress and sends username and email to AccountHelper with this
 * fragment as the callback. onSucceeded shows a confirmation whose OK button goes back, and
 * onFailed shows the server message.
 */
package com.mimevan.android.common.fragments.login;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.text.InputType;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevan.android.resources.AppResources.AttrIds;
import com.mimevan.android.resources.AppResources.StringIds;
import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.android.common.fragments.auth.join.JoinFragment;
import com.mimevan.android.common.location.AccountHelper;
import com.mimevan.android.common.location.FeatureFlags;
import com.mimevan.android.common.model.SignInStep;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.common.widgets.popup.DialogWrapper;
import com.mimevan.api.listener.AsyncCallback;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ForgotPasswordFragment extends BaseAuthFragment implements AsyncCallback {
    private static final Class<?> logClass = ForgotPasswordFragment.class;

    protected MaterialEditText usernameField;
    protected MaterialEditText emailField;

    private AccountHelper passwordResetApi = AccountHelper.getInstance();

    @Override
    public void onResume() {
        super.onResume();
        // The title and blurred background are reapplied on every resume.
        setTitle(getResources().getString(StringIds.forgot_password).toUpperCase());
        setWindowBackground(ViewUtils.resolveAttrResource(getContext(), AttrIds.loginScreenBgBlurred));
    }

    /**
     * Expects emailField and usernameField to be bound already.
     */
    protected void setupFields() {
        final String savedUsername = UserPreferences.getInstance().getUsername();

        emailField.addValidator(new JoinFragment.EmptyFieldValidator(getString(StringIds.email)));

        // With SSO on, username gets no validator, so an empty username passes validateFields and
        // is sent as "". With SSO off, both fields must be non-empty.
        if (FeatureFlags.getInstance().isSsoEnabled()) {
            usernameField.setHint(StringIds.username_optional);
            usernameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            usernameField.addValidator(new JoinFragment.EmptyFieldValidator(getString(StringIds.username)));
        }

        // The keyboard opens on the first field still to be filled: username when none is saved,
        // otherwise email.
        if (TextUtils.isEmpty(savedUsername)) {
            ViewUtils.showKeyboard(usernameField);
        } else {
            usernameField.setText(savedUsername);
            ViewUtils.showKeyboard(emailField);
        }
    }

    private boolean validateFields() {
        // Both fields are validated before the check, so both show their errors at once rather
        // than stopping at the first.
        emailField.validate();
        usernameField.validate();

        // Valid only when neither field holds error text after validation.
        return TextUtils.isEmpty(emailField.getError()) &&
                TextUtils.isEmpty(usernameField.getError());
    }

    protected void resetPassword() {
        if (validateFields()) {
            // The raw field text is sent without trimming.
            String mUsername = usernameField.getText().toString();
            String mEmail = emailField.getText().toString();
            ViewUtils.hideKeyboard(usernameField);
            showProgress2();
            passwordResetApi.resetPassword(mUsername, mEmail, this);
        }
    }

    @Override
    protected SignInStep getScreenType() {
        return SignInStep.FORGOT_PASSWORD;
    }

    @UiThread
    @Override
    public void onSucceeded() {
        // Progress is hidden before the dialog opens. Its OK button calls goBack to leave the
        // screen.
        hideProgress2();
        DialogWrapper.newBuilder(getContext()).getDialogBuilder()
                .positiveText(StringIds.ok)
                .title(StringIds.done_excl_mark)
                .content(StringIds.reset_password_successful)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        goBack();
                    }
                })
                .show();
    }

    @UiThread
    @Override
    public void onFailed(int error, String message) {
        // Shows the server message as it came. The dialog only closes and does not navigate.
        hideProgress2();
        DialogWrapper.newBuilder(getContext()).getDialogBuilder()
                .positiveText(StringIds.ok)
                .title(StringIds.reset_password_failed)
                .content(message)
                .show();
    }
}
