/*
 * Validates a phone number typed as a country code field plus a local number field, and broadcasts
 * the result. Each edit of the phone field validates at once and broadcasts immediately. Picking a
 * country writes "+prefix" into the code field, loads a flag icon next to it, and broadcasts after
 * an 800 ms delay through IntentRunnable. Every check updates the valid flag and the trailing tick
 * icon.
 */
package com.mimevan.android.common.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.activities.BaseFragmentHostActivity_;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.model.CountryPrefixItem;
import com.mimevan.android.common.model.PhoneNumber2;
import com.mimevan.android.common.views.util.CountryFlags;
import com.mimevan.android.common.views.utils.SimpleTextWatcher;
import com.mimevan.android.common.views.utils.ViewUtils;

public class PhoneNumberFragment extends BaseFragment {

    protected EditText countryCodeField;
    protected EditText phoneField;

    private PhoneNumber2 currentNumber;
    /**
     * A single shared empty number, used whenever either field is empty.
     */
    private PhoneNumber2 emptyNumber = PhoneNumber2.of("");

    /**
     * The result of the last validation, set by setValid.
     */
    private boolean valid;

    /**
     * phoneField must be bound before this is called. Only phone field edits trigger validation;
     * edits to the country code field do not.
     */
    protected void addTextWatcher() {
        phoneField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                PhoneNumberFragment.this.onTextChanged();
            }
        });
    }

    /**
     * Opens the country list (RecycleFragment) in a fragment host activity with online mode off,
     * started for a result.
     */
    protected void openCountryPicker() {
        BaseApplication.getAppHooks()
                .convert(BaseFragmentHostActivity_.builderForFragment(this).setOnline(false)
                .setFragmentFullname(RecycleFragment.class.getName())).startForResult(876);
    }

    protected void onCountrySelected(int resultCode, Intent data, CountryPrefixItem item) {
        // A null item or a result other than RESULT_OK leaves both fields unchanged.
        if (item != null && resultCode == Activity.RESULT_OK) {

            String prefix = item.getPrefix();
            countryCodeField.setText("+" + prefix);

            String countryFlagUrl = CountryFlags.getUrl(item.getCountryCode());

            // The flag is 30% of the field's height and about 4:3 wide. For example, a 60 px field
            // gives a height of 18 and a width of (int) 23.99 = 23; before layout the height is 0,
            // so both are 0.
            int flagHeight = (int) (countryCodeField.getHeight() * 0.3f);
            int flagWidth = (int) (1.333f * flagHeight);

            ImageSize targetSize = new ImageSize(flagWidth, flagHeight);
            // Loaded synchronously, so the bitmap is available before the drawable is built on
            // this thread.
            Bitmap flag = ImageLoader.getInstance().loadImageSync(countryFlagUrl, targetSize);

            BitmapDrawable icon = new BitmapDrawable(getResources(), flag);
            ViewUtils.setIntrinsicBounds(icon);
            ViewUtils.setLeadingIcon(countryCodeField, icon);

            // Validation here uses the delayed broadcast.
            updateValidation(true);
        }
    }

    private void onTextChanged() {
        updateValidation(false);
    }

    /**
     * For example, "+49" and "301234" are checked as "+49301234". If either field is empty, the
     * shared empty number is checked instead.
     */
    private void updateValidation(boolean hasDelay) {
        if (!TextUtils.isEmpty(phoneField.getText()) && !TextUtils.isEmpty(countryCodeField.getText())) {
            // country code followed by the local number
            String numberText = countryCodeField.getText().toString() + phoneField.getText().toString();
            currentNumber = PhoneNumber2.of(numberText);
        } else {
            currentNumber = emptyNumber;
        }
        setValid(currentNumber.isValid());

        Intent intent = buildValidationIntent(currentNumber);

        if (hasDelay) {
            sendIntentDelayed(intent);
        } else {
            sendIntent(intent);
        }
    }

    private void sendIntent(@NonNull Intent intent) {
        BaseBroadcastReceiver.sendBroadcast(intent);
    }

    private Intent buildValidationIntent(PhoneNumber2 number) {
        Intent intent = new Intent("com.mimevan.common.action.VALIDATION");
        // Receivers get the validity flag and the interpreted form of the number.
        intent.putExtra("extra.VALID", number.isValid());
        intent.putExtra("extra.NUMBER", number.getInterpreted());
        return intent;
    }

    /**
     * Called by IntentRunnable so that a delayed intent is broadcast the same way as an immediate
     * one.
     */
    static final void dispatchIntent(Intent intent) {
        BaseBroadcastReceiver.sendBroadcast(intent);
    }

    private void sendIntentDelayed(@NonNull Intent intent) {
        // Posted to the application's main handler, so the broadcast happens on that handler's
        // thread 800 ms later.
        BaseApplication.getInstance().getMainHandler().postDelayed(IntentRunnable.create(intent), 800);
    }

    public void setValid(boolean valid) {
        this.valid = valid;
        if (valid) {
            ViewUtils.setTrailingIcon(phoneField, AppResources.DrawableIds.ic_correct_18dp, 0);
        } else {
            // An empty drawable removes the tick icon.
            ViewUtils.setTrailingIcon(phoneField, new BitmapDrawable());
        }
    }

}
