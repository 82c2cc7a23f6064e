/*
 * Runs the join (registration) screen. It attaches empty-field and touch validators and server
 * availability checks to the form fields, validates all of them on submit, and sends a UserInfo
 * with the username, password and referral code to AccountHelper.register, which reports back
 * through onSucceeded or onFailed. On success, a welcome dialog that cannot be cancelled saves the
 * login name and routes the host activity to sign-in. A 400 failure maps the server's per-field
 * errors onto the fields. Each time view state is restored, it offers an account picker for an
 * empty email field and tries to prefill the phone field from device accounts, then the SIM,
 * requesting permissions along the way. The userTouched and registered flags decide whether
 * leaving the screen asks for confirmation.
 */
package com.mimevan.android.common.fragments.auth.join;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.common.AccountPicker;
import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.activities.AuthFlowActivity;
import com.mimevan.android.common.analytics.ecommerce.FacebookEcommerceTracker;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.events.Validatable;
import com.mimevan.android.common.fragments.login.BaseAuthFragment;
import com.mimevan.android.common.location.AccountHelper;
import com.mimevan.android.common.location.FeatureFlags;
import com.mimevan.android.common.model.SignInStep;
import com.mimevan.android.common.views.utils.FocusTouchListener;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.common.widgets.TextFieldAvailableChecking.AvailabilityListener;
import com.mimevan.android.common.widgets.TextFieldAvailableChecking.MaterialEditTextAvailableChecking;
import com.mimevan.android.common.widgets.popup.DialogWrapper;
import com.mimevan.api.LoginErrorMessage;
import com.mimevan.api.PhoneField;
import com.mimevan.api.UserInfo;
import com.mimevan.api.listener.AsyncCallback;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

import java.util.Locale;

public class JoinFragment extends BaseAuthFragment implements Validatable, AsyncCallback {
    /**
     * Tag passed to AppLog for this class's error logging.
     */
    private static Class<?> logTag = JoinFragment.class;

    /**
     * Shared singleton that runs the availability checks and the register call. It also holds the
     * last error details that onFailed reads after a 400.
     */
    protected final AccountHelper registrationService = AccountHelper.getInstance();

    protected MaterialEditText fullNameField;
    protected MaterialEditTextAvailableChecking usernameField;
    protected MaterialEditTextAvailableChecking emailField;
    protected MaterialEditText phoneField;
    protected MaterialEditText passwordField;

    /**
     * Set by any InputTouchValidator run and never reset here. Together with isFormEmpty, it
     * decides whether isValid shows the discard prompt.
     */
    private boolean userTouched;
    /**
     * Set once registration is confirmed or the user agrees to discard the form. After that,
     * isValid lets the screen close without prompting.
     */
    private boolean registered;

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(AppResources.StringIds.join).toUpperCase());
        setWindowBackground(ViewUtils.loadDrawable(getContext(), AppResources.AttrIds.loginScreenBgBlurred));
    }

    /**
     * Every field is null-checked, so only fields present in the layout get validators. Each one
     * gets an EmptyFieldValidator followed by an InputTouchValidator, so the empty-field message
     * is registered first.
     */
    protected void setupFields() {
        if (passwordField != null) {
            passwordField.setOnTouchListener(new FocusTouchListener(passwordField));
            passwordField.addValidator(new EmptyFieldValidator(getString(AppResources.StringIds.password)));
            passwordField.addValidator(new InputTouchValidator());
        }

        if (fullNameField != null) {
            fullNameField.addValidator(new EmptyFieldValidator(getString(AppResources.StringIds.full_name)));
            fullNameField.addValidator(new InputTouchValidator());
        }

        if (phoneField != null) {
            phoneField.addValidator(new EmptyFieldValidator(getString(AppResources.StringIds.phone_number)));
            phoneField.addValidator(new InputTouchValidator());
        }

        if (emailField != null) {
            emailField.addValidator(new EmptyFieldValidator(getString(AppResources.StringIds.email)));
            emailField.addValidator(new InputTouchValidator());

            // The AvailabilityListener is its own callback for checkEmailAvailable. When the
            // server answer arrives, onCheckFinished forwards to the onAvailabilityChanged hook.
            emailField.setOnFocusChangeListener(new AvailabilityListener(emailField) {
                @Override
                protected void onValueAccepted(String text) {
                    registrationService.checkEmailAvailable(text, this);
                }

                @Override
                protected void onCheckFinished() {
                    onAvailabilityChanged();
                }
            });
        }

        if (usernameField != null) {
            usernameField.addValidator(new EmptyFieldValidator(getString(AppResources.StringIds.username)));
            usernameField.addValidator(new InputTouchValidator());

            usernameField.setOnFocusChangeListener(new AvailabilityListener(usernameField) {
                @Override
                protected void onValueAccepted(String text) {
                    registrationService.checkUsernameAvailable(text, this);
                }

                @Override
                protected void onCheckFinished() {
                    onAvailabilityChanged();
                }
            });

            // With SSO on, the username field is hidden and its server check is turned off. The
            // email then serves as the login name in onSucceeded, and server login errors are only
            // logged in onFailed.
            if (FeatureFlags.getInstance().isSsoEnabled()) {
                usernameField.disableChecking();
                usernameField.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty hook called after each email or username availability check finishes; subclasses can
     * override it to refresh the UI.
     */
    public void onAvailabilityChanged() {
    }

    @Override
    public void onDestroyView() {
        // Detaches the username availability listener before the base class tears the view down.
        if (usernameField != null) {
            usernameField.setOnFocusChangeListener(null);
        }
        super.onDestroyView();
    }

    protected void openTerms() {
        // The app locale's language code (for example "en") is substituted into the terms URL
        // format string.
        String lang = BaseApplication.getLocaleHelper().getAppLocale().getLanguage();
        AppHelper.openUrl(getResources().getString(AppResources.StringIds.terms_and_conditions_url, lang), getContext());
    }

    protected void openSignIn() {
        getHostActivity().openScreen(SignInStep.SIGN_IN);
    }

    @Override
    protected SignInStep getScreenType() {
        return SignInStep.JOIN_NOW;
    }

    /**
     * Reads all five fields without null checks, so every field must exist when submit is used.
     * Progress is shown before register starts; the result arrives later through onSucceeded or
     * onFailed, which hide it again.
     */
    public void onSubmit(View view) {
        ViewUtils.hideKeyboard(passwordField);
        if (validateFields()) {
            String fullName = fullNameField.getText().toString();
            // The username is lowercased with the device default locale, so "UserA1" is sent as
            // "usera1".
            String username = usernameField.getText().toString().toLowerCase(Locale.getDefault());
            String email = emailField.getText().toString();
            String phone = phoneField.getText().toString();
            String password = passwordField.getText().toString();
            showProgress2();
            String refCode = getReferralCode();
            UserInfo data = new UserInfo(fullName, email);
            // The phone text is wrapped as a PhoneField of type "mobile" and attached to the
            // UserInfo.
            data.setMobile(new PhoneField(phone, "mobile"));
            registrationService.register(data, username, password, refCode, this);
        }
    }

    @Nullable
    public String getReferralCode() {
        return null;
    }

    private boolean validateFields() {
        // Every field's validate() runs before any error is read, outside the short-circuiting chain
        // below, so no field is skipped.
        fullNameField.validate();
        usernameField.validate();
        emailField.validate();
        phoneField.validate();
        passwordField.validate();

        // True only when no field has an error. TextUtils.isEmpty treats a null error as empty, so
        // a field that was cleared with setError(null) passes.
        return TextUtils.isEmpty(fullNameField.getError())
                && TextUtils.isEmpty(usernameField.getError())
                && TextUtils.isEmpty(emailField.getError())
                && TextUtils.isEmpty(phoneField.getError())
                && TextUtils.isEmpty(passwordField.getError());
    }

    @Override
    @UiThread
    public void onSucceeded() {
        // Records the registration event with the ecommerce tracker before the progress indicator
        // is hidden.
        FacebookEcommerceTracker.getInstance().trackInitiatedRegistration();
        hideProgress2();

        // The login name comes from the email field under SSO and from the username field
        // otherwise. If the chosen field is null, no welcome dialog is shown.
        String username = null;
        if (FeatureFlags.getInstance().isSsoEnabled()) {
            if (emailField != null) {
                username = emailField.getText().toString();
            }
        } else {
            if (usernameField != null) {
                username = usernameField.getText().toString();
            }
        }
        if (username != null) {
            showWelcomeDialog(username);
        }
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK sets registered before
     * navigating so isValid does not prompt, saves the name with a null password, and clears the
     * back stack so Back cannot return to the join form.
     */
    public void showWelcomeDialog(final String username) {
        DialogWrapper
                .newBuilder(getContext())
                .getDialogBuilder()
                .title(AppResources.StringIds.welcome)
                .content(AppResources.StringIds.user_registered_msg)
                .positiveText(AppResources.StringIds.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        registered = true;
                        UserPreferences.getInstance().saveCredentials(username, null);

                        AuthFlowActivity authFlowActivity = getHostActivity();
                        if (authFlowActivity != null) {
                            authFlowActivity.clearBackStack();
                            authFlowActivity.openScreen(SignInStep.SIGN_IN);
                        }
                    }
                })
                .cancelable(false)
                .show();
    }

    @Override
    @UiThread
    public void onFailed(int errorCode, String errorMessage) {
        hideProgress2();
        if (errorCode == 400) {
            // The error object is captured before posting, because the Runnable runs later on the
            // view's message queue. If the view is already gone, the errors are dropped.
            final LoginErrorMessage errors = registrationService.getLastError();
            if (getView() != null) {
                getView().post(new Runnable() {
                    @Override
                    public void run() {
                        // An empty server message becomes null, which clears any error left on the
                        // field by an earlier attempt.
                        fullNameField.setError(!TextUtils.isEmpty(errors.getFullNameError()) ? errors.getFullNameError() : null);
                        if (FeatureFlags.getInstance().isSsoEnabled()) {
                            if (!TextUtils.isEmpty(errors.getLoginError())) {
                                AppLog.logErrorReport(logTag, "Login error with SSO enabled: " + errors.getLoginError());
                            }
                        } else {
                            usernameField.setError(!TextUtils.isEmpty(errors.getLoginError()) ? errors.getLoginError() : null);
                        }

                        emailField.setError(!TextUtils.isEmpty(errors.getEmailError()) ? errors.getEmailError() : null);
                        phoneField.setError(!TextUtils.isEmpty(errors.getMobileError()) ? errors.getMobileError() : null);
                        passwordField.setError(!TextUtils.isEmpty(errors.getPasswordError()) ? errors.getPasswordError() : null);
                    }
                });
            }
        } else {
            showError(errorMessage);
        }
    }

    /**
     * Generic failure dialog with the "account not created" title and a single OK button.
     */
    protected void showError(String message) {
        DialogWrapper
                .newBuilder(getContext())
                .getDialogBuilder()
                .content(message)
                .positiveText(AppResources.StringIds.ok)
                .title(AppResources.StringIds.account_not_created)
                .show();
    }

    @Override
    public boolean isValid() {
        boolean handled = true;
        if (!registered && getActivity() != null) {
            if (userTouched && !isFormEmpty()) {
                confirmDiscard();
                handled = false;
            }
        }
        return handled;
    }

    /**
     * The positive "no" button only closes the dialog, so the user keeps editing. The negative
     * "yes" button sets registered before goBack, so the isValid call triggered by going back
     * returns true instead of prompting again.
     */
    protected void confirmDiscard() {
        DialogWrapper
                .newBuilder(getContext())
                .getDialogBuilder()
                .title(AppResources.StringIds.join_not_finished)
                .content(AppResources.StringIds.join_cancel_edit)
                .positiveText(AppResources.StringIds.no)
                .negativeText(AppResources.StringIds.yes)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        registered = true;
                        goBack();
                    }
                })
                .show();
    }

    @Override
    @NonNull
    protected String getScreenName() {
        return "screen.join";
    }

    /**
     * The phone field is not checked, so a form whose only content is an auto-filled phone number
     * counts as empty and leaves without a prompt.
     */
    protected boolean isFormEmpty() {
        return TextUtils.isEmpty(fullNameField.getText())
                && TextUtils.isEmpty(usernameField.getText())
                && TextUtils.isEmpty(emailField.getText())
                && TextUtils.isEmpty(passwordField.getText());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        requestEmailPicker();
        requestAccountsPermission();
    }

    /**
     * Only runs while the email field is empty. The picker is limited to "com.google" accounts and
     * is started with request code 17799. If no activity can handle the intent, the error is
     * logged rather than rethrown.
     */
    protected void requestEmailPicker() {
        if (emailField != null && TextUtils.isEmpty(emailField.getText())) {
            try {
                String[] accountTypes = new String[]{"com.google"};
                Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                        accountTypes, false,
                        getString(AppResources.StringIds.pick_email_message),
                        null, null, null);
                startActivityForResult(intent, 17799);
            } catch (ActivityNotFoundException ex) {
                AppLog.logError(logTag, ex.getMessage(), ex);
            }
        }
    }

    /**
     * Fills the email only while it is still empty. It then calls the field's focus listener with
     * hasFocus false, as if the user had left the field, so the availability check runs on the
     * picked address.
     */
    protected void onEmailPicked(int resultCode, String accountName) {
        if (resultCode == Activity.RESULT_OK && emailField != null) {
            if (TextUtils.isEmpty(emailField.getText())) {
                emailField.setText(accountName);

                View.OnFocusChangeListener availChecking = emailField.getOnFocusChangeListener();
                if (availChecking != null) {
                    availChecking.onFocusChange(emailField, false);
                }
            }
        }
    }

    /**
     * On Lollipop and later without READ_PHONE_STATE, it requests that permission with code 0xF8
     * (248) and continues in onRequestPermissionsResult. Otherwise it reads the SIM number
     * directly.
     */
    protected void checkPhonePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && !BaseApplication.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0xF8);
        } else {
            fillPhoneFromSim();
        }
    }

    /**
     * Stops at the first account of the matching type and fills the phone only if the field is
     * empty. Once such an account exists, it returns without trying the SIM. With no match, it
     * moves on to the SIM path.
     */
    protected void fillPhoneFromViber() {
        AccountManager accountManager = AccountManager.get(getContext());
        Account[] accounts = accountManager.getAccounts();
        for (Account account : accounts) {
            if ("com.viber.voip".equals(account.type)) {
                if (phoneField != null && TextUtils.isEmpty(phoneField.getText())) {
                    setPhone(account.name);
                }
                return;
            }
        }

        checkPhonePermission();
    }

    /**
     * Start of the phone prefill chain, which runs only for an empty phone field. Without
     * GET_ACCOUNTS on Lollipop and later, it requests that permission with code 0xF9 (249);
     * otherwise it scans accounts immediately.
     */
    protected void requestAccountsPermission() {
        if (phoneField != null && TextUtils.isEmpty(phoneField.getText())) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP
                    && !BaseApplication.hasPermission(Manifest.permission.GET_ACCOUNTS)) {
                requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, 0xF9);
            } else {
                fillPhoneFromViber();
            }
        }
    }

    /**
     * Returns true only when it actually filled the field. A missing telephony service, a null or
     * empty line number, or a non-empty field all return false.
     */
    protected boolean fillPhoneFromSim() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            String phoneNumber = telephonyManager.getLine1Number();
            if (phoneField != null && TextUtils.isEmpty(phoneField.getText()) && !TextUtils.isEmpty(phoneNumber)) {
                setPhone(phoneNumber);
                return true;
            }
        }
        return false;
    }

    /**
     * Does not check phoneField for null; the callers in this class check it before calling.
     */
    protected void setPhone(@Nullable String phone) {
        phoneField.setText(phone);
    }

    /**
     * Only permissions[0] is examined. For 0xF8, a grant reads the SIM and a denial ends the
     * chain. For 0xF9, a grant scans accounts, and any other outcome, including an empty result
     * array, still falls back to the SIM permission step.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0xF8) {
            if (grantResults.length > 0 && Manifest.permission.READ_PHONE_STATE.equals(permissions[0])) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    fillPhoneFromSim();
                }
            }
        }
        if (requestCode == 0xF9) {
            if (grantResults.length > 0 && Manifest.permission.GET_ACCOUNTS.equals(permissions[0])
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fillPhoneFromViber();
            } else {
                checkPhonePermission();
            }
        }
    }

    /**
     * Has no error message; its only effect here is setting the enclosing fragment's userTouched
     * flag whenever a field runs validation.
     */
    protected class InputTouchValidator extends METValidator {

        public InputTouchValidator() {
            super(null);
        }

        @Override
        public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
            userTouched = true;
            return isEmpty;
        }
    }

    /**
     * Static, so it takes the application instance to format the empty_information_msg string with
     * the field name. Its isValid passes only for non-empty text.
     */
    public static class EmptyFieldValidator extends METValidator {

        public EmptyFieldValidator(String fieldName) {
            super(BaseApplication.getInstance().getString(AppResources.StringIds.empty_information_msg, fieldName));
        }

        @Override
        public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
            return !isEmpty;
        }
    }
}
