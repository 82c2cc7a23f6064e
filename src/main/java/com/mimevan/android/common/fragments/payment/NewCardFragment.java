/*
 * Collects a new card's number, expiry, CVV and name, validates them as the user types, and turns
 * them into a payment. setupFields must run after the five field views are bound. It attaches the
 * validators and the shared textWatcher, whose edits recompute formValid and refresh the options
 * menu, so the done item follows form validity. submitPayment2 encrypts the card through
 * paymentController and builds the payment. If the card is to be saved, it starts the agreement
 * screen for result, and an OK result reaches finishPayment through ReloadTask on the main
 * handler; otherwise it submits at once.
 */
package com.mimevan.android.common.fragments.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.activities.BaseFragmentHostActivity_;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.events.Validatable;
import com.mimevan.android.common.location.ServiceFactory;
import com.mimevan.android.common.model.CreditCardInfo;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.android.common.model.SavedCreditCardEx;
import com.mimevan.android.common.views.AutoRechargeHelpPopup;
import com.mimevan.android.common.views.BaseLinearCompatView;
import com.mimevan.android.common.views.BaseLinearView;
import com.mimevan.android.common.views.CvvHelpPopup;
import com.mimevan.android.common.views.helpers.ClickAreaHelper;
import com.mimevan.android.common.views.helpers.ExpandedTouchArea;
import com.mimevan.android.common.views.utils.SimpleTextWatcher;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.common.widgets.popup.DialogWrapper;
import com.mimevan.android.common.widgets.popup.PopupFactory;
import com.mimevan.api.Payment2;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;
import com.worldpay.cse.exception.WPCSEInvalidCardData;

import java.util.ArrayList;
import java.util.List;

public class NewCardFragment extends BasePaymentFragment implements Validatable {

    private static final Class<?> TAG = NewCardFragment.class;

    /**
     * These views must be non-null when setupFields runs, since it registers listeners on each
     * without checks.
     */
    protected MaterialEditText numberField;
    protected MaterialEditText cvvField;
    protected MaterialEditText monthField;
    protected MaterialEditText yearField;
    protected MaterialEditText nameField;
    protected MenuItem doneMenuItem;
    protected CheckBox saveCheckBox;
    protected CheckBox autoRechargeCheckBox;
    protected ScrollView scrollView;

    /**
     * The CVV help popup drops down from this view, which is disabled while the popup is open so
     * it cannot open a second one.
     */
    protected TextView anchorView;
    /**
     * Pixels by which the CVV popup is pulled up over its anchor.
     */
    protected int popupOffset;

    /**
     * Validation order used by isFormValid: number, month, year, CVV, name. Filled by setupFields.
     */
    private List<MaterialEditText> fields = new ArrayList<>(5);
    /**
     * Last result of isFormValid, kept so the menu is invalidated only when validity flips.
     */
    private boolean formValid;
    /**
     * Set once the user confirms discarding the form, so the next isValid check lets the screen
     * close.
     */
    private boolean cancelled;

    protected void setupFields() {
        fields.add(numberField);
        fields.add(monthField);
        fields.add(yearField);
        fields.add(cvvField);
        fields.add(nameField);

        // Every field revalidates the whole form on each edit and shows its own errors when it
        // loses focus.
        for (MaterialEditText field : fields) {
            field.addTextChangedListener(textWatcher);
            field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // b is the new focus state. Validation runs only on losing focus, so errors do
                    // not appear while typing.
                    if (!b && view instanceof MaterialEditText) {
                        ((MaterialEditText) view).validate();
                    }
                }
            });
        }

        numberField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);

                // The number is parsed again on every change to pick the icon shown at the right
                // of the field. A result of -1 means no icon, and any previous icon is cleared.
                int icon = CreditCardInfo.parse(ServiceFactory.newCreditCards(), s).getIconRes();
                if (icon != -1) {
                    final Drawable drawable = ResourcesCompat.getDrawable(getResources(), icon, null);
                    ViewUtils.setRightDrawable(numberField, drawable);
                } else {
                    ViewUtils.setRightDrawable(numberField, null);
                }
            }
        });

        // Taps on the enlarged touch area around the auto-recharge checkbox open the options
        // popup.
        ClickAreaHelper.expandTouchArea(autoRechargeCheckBox, new ExpandedTouchArea(4, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsPopup();
            }
        }));

        // isFormValid checks each field's validators in the order added and stops at the first
        // failure.
        numberField.addValidator(new RequiredFieldValidator(getString(AppResources.StringIds.pm_buy_credits_hint_card_number)));
        yearField.addValidator(new RequiredFieldValidator(getString(AppResources.StringIds.year)))
                .addValidator(new METValidator(getString(AppResources.StringIds.pm_card_validate_year_2)) {
                    @Override
                    public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                        // The year must be exactly two characters, for example 27; submitPayment2
                        // prefixes 20 to it.
                        return !TextUtils.isEmpty(text) && text.length() == 2;
                    }
                });
        monthField.addValidator(new RequiredFieldValidator(getString(AppResources.StringIds.month)))
                .addValidator(new METValidator(getString(AppResources.StringIds.pm_card_month_2)) {
                    @Override
                    public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                        // Two characters are required: 3 fails here, 03 passes.
                        return !TextUtils.isEmpty(text) && text.length() == 2;
                    }
                })
                .addValidator(new METValidator(getString(AppResources.StringIds.pm_card_month_12)) {
                    @Override
                    public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                        boolean valid = false;
                        try {
                            // Non-numeric text such as 1a throws, is logged and counts as invalid.
                            // 00 parses to 0 and fails the range; 12 passes.
                            final int month = Integer.parseInt(text.toString());
                            valid = month > 0 && month < 13;
                        } catch (Exception e) {
                            AppLog.logInfo(TAG, "Failed to parse month", e);
                        }
                        return valid;
                    }
                });
        cvvField.addValidator(new RequiredFieldValidator(getString(AppResources.StringIds.pm_buy_credits_hint_cvv)))
                .addValidator(new METValidator(getString(AppResources.StringIds.pm_card_validate_cvv_34)) {
                    @Override
                    public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                        // The CVV length must be 3 or 4, so 12 and 12345 both fail.
                        return !TextUtils.isEmpty(text) && text.length() > 2 && text.length() < 5;
                    }
                });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Keeps the done item in step with formValid each time the menu is rebuilt after
        // supportInvalidateOptionsMenu.
        setMenuEnabled(formValid);
    }

    private boolean areAllFieldsEmpty() {
        // True only when all five fields hold no text, so an untouched form can be left without a
        // prompt.
        return TextUtils.isEmpty(numberField.getText()) && TextUtils.isEmpty(nameField.getText()) && TextUtils
                .isEmpty(monthField.getText()) && TextUtils.isEmpty(yearField.getText()) && TextUtils
                .isEmpty(cvvField.getText());
    }

    @Override
    public boolean isValid() {
        // Returns false while the cancel dialog is up, which keeps the screen open. Leaving is
        // allowed once cancelled is set, when cancelable is false, or when every field is empty.
        boolean result = true;

        // Ask before discarding a partly filled form
        if (!cancelled && cancelable && !areAllFieldsEmpty()) {
            showCancelDialog();
            result = false;
        }
        return result;
    }

    private void showCancelDialog() {
        // Uses getActivity() as the dialog context. No negative callback is set, so answering no
        // leaves the form and cancelled unchanged.
        DialogWrapper.newBuilder(getActivity())
                .getDialogBuilder()
                .title(AppResources.StringIds.pm_cancel_current_purchase_title)
                .content(AppResources.StringIds.pm_cancel_current_purchase)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Set before goBack so isValid does not show the dialog again.
                        cancelled = true;
                        goBack();
                    }
                })
                .positiveText(AppResources.StringIds.yes)
                .negativeText(AppResources.StringIds.no)
                .build()
                .show();
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    protected void onAutoRechargeChanged(CompoundButton button, final boolean checked) {

    }

    protected void onSaveCheckChanged(CompoundButton button, final boolean checked) {
        // Unchecking save also unchecks auto-recharge, so auto-recharge does not stay on while the
        // card is not being saved.
        if (!checked) {
            autoRechargeCheckBox.setChecked(false);
        }
    }

    protected void showInfoPopup() {
        ViewUtils.hideKeyboard(getView());
        // Ignore taps that come within 500 ms of the last popup being shown or hidden
        if (System.currentTimeMillis() > lastPopupTime + 500) {
            // lastPopupTime is shared with showOptionsPopup, so one 500 ms window spans both
            // popups. It is set again on dismiss, so the outside tap that closes a popup cannot
            // reopen it at once.
            lastPopupTime = System.currentTimeMillis();
            BaseLinearCompatView content = CvvHelpPopup.create(getActivity());
            AppLog.logDebug(TAG, "showing popup");
            final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(true);
            popup.setTouchable(true);
            popup.setFocusable(true);
            // The background drawable is set so that outside touches dismiss the popup; on older
            // Android versions setOutsideTouchable alone does not do this.
            popup.setBackgroundDrawable(new BitmapDrawable());
            anchorView.setEnabled(false);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    AppLog.logDebug(TAG, "hiding popup");
                    lastPopupTime = System.currentTimeMillis();
                    anchorView.setEnabled(true);
                }
            });
            // The negative y offset draws the popup popupOffset pixels above the anchor's bottom
            // edge.
            popup.showAsDropDown(anchorView, 0, -popupOffset);
        }
    }

    protected void showOptionsPopup() {
        // Same 500 ms guard as showInfoPopup. If a popup closed at 1,000 ms, a tap at 1,200 ms is
        // ignored and a tap at 1,600 ms opens it.
        if (System.currentTimeMillis() > lastPopupTime + 500) {
            lastPopupTime = System.currentTimeMillis();

            BaseLinearView content = AutoRechargeHelpPopup.create(getActivity());
            AppLog.logDebug(TAG, "showing popup");

            final PopupWindow popup = PopupFactory.createPopup(content, getActivity(), new Runnable() {
                @Override
                public void run() {
                    AppLog.logDebug(TAG, "hiding popup");
                    lastPopupTime = System.currentTimeMillis();
                }
            });
            // Anchored to the checkbox itself, with no offset.
            popup.showAsDropDown(autoRechargeCheckBox);
        }
    }

    protected void submitPayment2() {
        final String number = numberField.getText().toString();
        final String name = nameField.getText().toString();
        final String cvv = cvvField.getText().toString();
        final String month = monthField.getText().toString();
        // The form takes a two-digit year
        final String year = "20" + yearField.getText().toString();

        try {
            ViewUtils.hideKeyboard(getView());
            // Shown before encrypting. Each catch below, and a non-OK result in onActivityResult,
            // hide it again.
            showProgress2();
            final boolean savePaymentMethod = saveCheckBox.isChecked();
            final SavedCreditCardEx savedCreditCard = paymentController
                    .encryptCard(number, name, month, year, cvv, savePaymentMethod);
            // Every item is marked before createPayment, so the auto-recharge flag is part of the
            // payment built from them.
            if (autoRechargeCheckBox.isChecked()) {
                for (QuantifiedPaymentItem item : items) {
                    item.setDetailsCreditsAutoRecharge(true);
                }
            }
            payment = paymentController.createPayment(items, Payment2.Method.kCreditCard, savedCreditCard);
            if (savePaymentMethod) {
                // Passes the second element of the encrypted card's reference pair to the
                // agreement screen through setCardLast4.
                String requestId = savedCreditCard.getCard().getCardRef().getSecond();

                // Starts the agreement screen in a host activity with request code 10562, which
                // onActivityResult checks. Payment is not submitted here but only after an OK
                // result, and progress stays shown meanwhile.
                BaseApplication.getAppHooks()
                        .convert(BaseFragmentHostActivity_.builderForFragment(this)
                                .setFragmentFullname(SaveCardAgreementFragment2.class.getName())
                                .setArgs(SaveCardAgreementFragment2.newBuilder()
                                        .setCardLast4(requestId)
                                        .args())
                                .setOnline(getCommonActivity().requiresAuth())
                                .setTheme(AppResources.StyleIds.MimevanCommon_Theme_NoActionBar))
                        .startForResult(10562);
            } else {
                // When the card is not being saved, the payment just built is submitted straight
                // away.
                submitPayment();
            }
        } catch (WPCSEInvalidCardData e) {
            // Invalid card data puts the per-field messages on the form, so the user can correct
            // it and retry.
            showCardErrors(new com.worldpay.cse.a_2(getContext()).a(e));
            hideProgress2();
        } catch (Exception e) {
            // Any other failure is logged with its cause, and a generic toast is shown.
            AppLog.logErrorReport(TAG, e.getMessage(), e.getCause());
            hideProgress2();
            showToastRes(AppResources.StringIds.pm_loading_messages_failed);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the save-card agreement screen
        if (requestCode == 10562) {
            if (resultCode == Activity.RESULT_OK) {
                // Posting to the main handler instead of calling directly makes finishPayment run
                // in a later main-thread turn, after this callback has returned.
                BaseApplication.getInstance().getMainHandler().post(ReloadTask.create(this));
            } else {
                // For any other result, progress stops and the form stays open for editing.
                hideProgress2();
            }
        }
    }

    final void finishPayment() {
        // Reached through ReloadTask after the agreement screen returns OK; the payment was
        // already built by submitPayment2.
        showProgress2();
        submitPayment();
    }

    final SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
            // Only a flip in validity, such as typing the last missing CVV digit, invalidates the
            // menu. Edits that keep the form valid, or keep it invalid, do not.
            if (refreshFormValidity()) {
                final FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.supportInvalidateOptionsMenu();
                }
            }
        }
    };

    private boolean refreshFormValidity() {
        // Returns true when validity changed; afterwards formValid holds the newest result.
        final boolean lastFormValidity = formValid;
        formValid = isFormValid();
        return lastFormValidity != formValid;
    }

    private boolean isFormValid() {
        boolean valid = true;
        // Fields whose getValidators() is null are skipped. The first failing rule ends both
        // loops, so the form is valid only if every rule on every checked field passes.
        for (MaterialEditText field : fields) {
            final List<METValidator> validators = field.getValidators();
            if (validators == null) {
                continue;
            }
            for (METValidator validator : validators) {
                final Editable fieldText = field.getText();
                if (!validator.isValid(fieldText, TextUtils.isEmpty(fieldText))) {
                    valid = false;
                    break;
                }
            }
            if (!valid) {
                break;
            }
        }
        return valid;
    }

    /**
     * Fails only on empty text. Its message is empty_information_msg formatted with the given
     * field name.
     */
    private class RequiredFieldValidator extends METValidator {

        public RequiredFieldValidator(String fieldName) {
            super(getString(AppResources.StringIds.empty_information_msg, fieldName));
        }

        @Override
        public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
            return !isEmpty;
        }
    }

    private void showCardErrors(@NonNull final com.worldpay.cse.a_2 errors) {
        // Field errors are set only when errors.a() returns false; otherwise the fields are left
        // as they are.
        if (!errors.a()) {
            numberField.setError(errors.b);
            nameField.setError(errors.a_4);
            cvvField.setError(errors.e);
            monthField.setError(errors.c);
            yearField.setError(errors.d);
        }
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return null;
    }

    @Nullable
    @Override
    protected MenuItem getMenuItem() {
        return doneMenuItem;
    }

    @Override
    public void hideProgress2() {
        // When progress ends, the done item is set back to the current form validity.
        setMenuEnabled(formValid);
        super.hideProgress2();
    }

    /**
     * When false, isValid never prompts. Nothing in this class changes it from true.
     */
    private boolean cancelable = true;

    /**
     * Time of the last popup show or dismiss, from System.currentTimeMillis(). Starting at 0 lets
     * the first tap open a popup.
     */
    private long lastPopupTime = 0;
}
