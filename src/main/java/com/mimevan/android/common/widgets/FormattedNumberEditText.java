/*
 * Phone-number input that reformats text as it is typed, shows the detected country's flag on the
 * left and a state icon on the right, and resizes the text to fit the field. Each edit goes
 * through the installed watcher. The watcher parses the text with AppHelper and writes the
 * formatted form back while detached. It then updates the number state, which covers the flag, the
 * icon and the listeners, and recomputes the text size. The XML-driven constructors read the
 * validation mode, the valid-icon switch and the blocked-number filter before setupView, because
 * setupView only loads icons when showValidIcon is set.
 */
package com.mimevan.android.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.mimevan.android.resources.AppResources.Dimen;
import com.mimevan.android.resources.AppResources.DrawableIds;
import com.mimevan.android.resources.AppResources.StyleableIds;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.location.CountryLookup;
import com.mimevan.android.common.views.util.CountryFlags;
import com.mimevan.android.common.views.utils.SimpleTextWatcher;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.api.InterpretedPhoneNumber;
import com.rengwuxian.materialedittext.MaterialEditText;

public class FormattedNumberEditText extends MaterialEditText {
    private static final Class<?> hostClass = FormattedNumberEditText.class;


    /**
     * Flag bitmap height in pixels, read once per instance from the application resources. The
     * requested flag width is this height times flagAspectRatio.
     */
    private final float flagHeight = BaseApplication.getContext().getResources().getDimensionPixelSize(Dimen.phone_number_edit_text_flag_height);
    private final float flagAspectRatio = 1.3333F;
    /**
     * Text area width in pixels, which is the measured width minus horizontal padding. It stays 0
     * until the posted runnable or adjustTextSize sets it, and while it is 0 no resizing happens.
     */
    private int              measuredWidth;
    /**
     * Text size captured after the first layout. adjustTextSize grows the text back up to this
     * size and no further.
     */
    private float            originalTextSize;
    /**
     * Country code last shown by setFlag from the watcher. It is "" after an unparseable text and
     * null before any parse.
     */
    private String           countryCode;
    private CountryLookup.PhoneFilter blockedCountryChecker;
    private Validation       validation = Validation.defaultValidation();
    private Drawable         errorIcon;
    private Drawable         validIcon;
    /**
     * Changed only through setNumberState, so it stays null until the first text change reaches
     * updateNumberState.
     */
    private NumberState      numberState;
    private boolean          showValidIcon;
    private TextWatcher      textWatcher;
    private OnPhoneNumberChangedListener           onPhoneNumberChangedListener;
    private OnPhoneNumberStateChangedListener      onPhoneNumberStateChangedListener;
    private OnPhoneNumberCountryCodeChangedListener onPhoneNumberCountryCodeChangedListener;
    private boolean ignoreNextChange = true;
    private TextPaint paint;


    public FormattedNumberEditText(Context context) {
        super(context);
        setupView();
    }

    public FormattedNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before setupView, since showValidIcon decides there whether the
        // icons are loaded.
        readStyledAttributes(attrs, 0);
        setupView();
    }

    public FormattedNumberEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyledAttributes(attrs, 0);
        setupView();
    }

    private void readStyledAttributes(AttributeSet attrs, int defStyle) {
        TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs, StyleableIds.FormattedNumberEditText, defStyle, 0);
        try {
            showValidIcon = array.getBoolean(StyleableIds.FormattedNumberEditText_showValidIcon, false);
            // The validation attribute is an index into Validation.values(). When the attribute is
            // absent it falls back to the ordinal of NO_VALIDATION, which is 0.
            validation = Validation.values()[array.getInt(StyleableIds.FormattedNumberEditText_validation, Validation.defaultValidation().ordinal())];

            String restrictedCodes = array.getString(StyleableIds.FormattedNumberEditText_restrictedCountryCodes);
            String restrictedPrefixes = array.getString(StyleableIds.FormattedNumberEditText_restrictedCountryPrefixes);
            // The filter is built even when both strings are null. Only the one-argument
            // constructor leaves it null, and then isBlockedNumber returns false.
            blockedCountryChecker = new CountryLookup.PhoneFilter(restrictedCodes, restrictedPrefixes);
        } finally {
            array.recycle();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Redraws the flag for the stored countryCode once the base view has restored its state.
        setFlag(countryCode);
    }

    private void setupView() {
        // phone numbers are always entered left to right
        ViewCompat.setLayoutDirection(this, ViewCompat.LAYOUT_DIRECTION_LTR);
        // When showValidIcon is false both icons stay null, so setNumberState passes null to
        // setRightDrawable for every state.
        if (showValidIcon) {
            validIcon = ResourcesCompat.getDrawable(getResources(), DrawableIds.ic_correct_18dp, null);
            errorIcon = ResourcesCompat.getDrawable(getResources(), DrawableIds.ic_error_18dp, null);
        }
        setCursorVisible(true);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(Dimen.text_min_side_margin));
        installTextWatcher();
        // remember the available text width and the initial text size once laid out
        post(new Runnable() {
            @Override
            public void run() {
                measuredWidth = getMeasuredWidth();
                measuredWidth -= (getPaddingLeft() + getPaddingRight());
                // paint is the view's own TextPaint, so adjustTextSize reads and changes the same
                // object through paint and getPaint().
                paint = getPaint();
                originalTextSize = paint.getTextSize();
            }
        });
    }

    private void installTextWatcher() {
        textWatcher = new SimpleTextWatcher() {
            // Text the watcher last wrote or kept. It is compared with new formatter output to
            // skip rewrites, and it is the string measured for resizing.
            private CharSequence lastFormattedText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Passing the selection end lets the parser report where the cursor belongs inside
                // the formatted string.
                InterpretedPhoneNumber phone = AppHelper.parsePhoneNumber(s.toString(), getSelectionEnd());

                // null condition
                if (phone == null) {
                    // Unparseable text is kept as typed and is still measured for resizing.
                    lastFormattedText = String.valueOf(s);
                }
                else {
                    String formattedNumber = phone.getFormatted();

                    // format number
                    if (!TextUtils.equals(lastFormattedText, formattedNumber) && !TextUtils.isEmpty(formattedNumber)) {
                        lastFormattedText = formattedNumber;
                        int cursor = phone.getCursor();
                        // Detaching the watcher keeps the rewrite from re-entering onTextChanged.
                        // The private setText moves the cursor to the end, and setSelection
                        // overrides that when the parser gave a position.
                        removeTextChangedListener(textWatcher);
                        setText(formattedNumber);
                        addTextChangedListener(textWatcher);
                        if (cursor > -1) {
                            setSelection(cursor);
                        }
                    }
                }

                // Runs for every change, parsed or not, so the flag, the icon and the state
                // listener follow each edit.
                updateNumberState(phone);

                adjustTextSize(lastFormattedText);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onPhoneNumberChangedListener != null) {
                    // getNumber reads the current text, which is already the formatted form when
                    // onTextChanged rewrote it.
                    onPhoneNumberChangedListener.onNumberChanged(getNumber());
                }
            }
        };
        addTextChangedListener(textWatcher);
    }

    // shrinks or grows the text size so that the number fits the available width
    private void adjustTextSize(CharSequence s) {
        // With no width known, nothing is resized. The else branch only captures the measured
        // width, with padding still included.
        if (measuredWidth > 0) {
            float measuredTextLength = getPaint().measureText(s.toString());
            if (measuredTextLength >= measuredWidth) {
                // Shrinks one pixel at a time until the text fits or the size reaches 0. For
                // example, text measuring 520 px in a 500 px field steps down from 40 to 39, 38
                // and so on until it measures at most 500.
                while (getPaint().getTextSize() > 0 && measuredTextLength > measuredWidth) {
                    getPaint().setTextSize(paint.getTextSize() - 1);
                    measuredTextLength = getPaint().measureText(s.toString());
                }
            } else {
                // Grows one pixel at a time while the text is narrower than the field and the size
                // is below originalTextSize + 1, then steps back one pixel. Starting at 38 with an
                // original size of 40 and short text, the size goes 39, 40, 41, and the final step
                // returns it to 40.
                while (getPaint().getTextSize() < originalTextSize+1 && measuredTextLength < measuredWidth) {
                    getPaint().setTextSize(getTextSize() + 1);
                    measuredTextLength = getPaint().measureText(s.toString());
                }
                getPaint().setTextSize(getTextSize() - 1);
            }
        } else {
            measuredWidth = getMeasuredWidth();
        }
    }

    /**
     * Derives flag, state and icon from the parse result. A successful parse without a country
     * code counts as CANNOT_PARSE.
     */
    private void updateNumberState(@Nullable InterpretedPhoneNumber phone) {
        // check if parsed or not
        if (phone == null) {
            setFlag(null);
            setNumberState(NumberState.CANNOT_PARSE);
            // Storing "" means the next successful parse with any non-empty code differs and
            // reloads the flag.
            countryCode = "";
        }

        // if parsed
        else {

            // check if country code has been changed
            String newCountryCode = phone.getCountryCode();
            // The flag is reloaded only when the code changes, because setFlag loads the bitmap
            // synchronously.
            if (!TextUtils.equals(countryCode, newCountryCode)) {
                countryCode = newCountryCode;
                setFlag(countryCode);
            }

            // check if we know this country
            if (!TextUtils.isEmpty(newCountryCode)) {

                // validate
                if (isBlockedNumber(phone)) setNumberState(NumberState.BLOCKED);
                else {
                    switch (validation) {
                        case NO_VALIDATION:
                            setNumberState(NumberState.VALID);
                            break;
                        case ANY_NUMBER:
                            setNumberState(phone.isValid() ? NumberState.VALID : NumberState.NOT_VALID);
                            break;
                        case MOBILE_NUMBER:
                            // MOBILE_NUMBER needs both a valid number and the mobile type. For
                            // example, a valid fixed-line number reports NOT_VALID.
                            setNumberState(phone.isValid() && phone.getType() == InterpretedPhoneNumber.Type.kMobile ? NumberState.VALID : NumberState.NOT_VALID);
                            break;
                    }
                }
            }

            // if we don't know this country the number cannot be parsed
            else setNumberState(NumberState.CANNOT_PARSE);
        }
    }

    public boolean isBlockedNumber(InterpretedPhoneNumber phone) {
        // A null filter blocks nothing.
        return blockedCountryChecker != null && blockedCountryChecker.matches(phone);
    }

    /**
     * Stores the state, sets the right icon and notifies the listener on every call, even when the
     * state has not changed.
     */
    private void setNumberState(@NonNull NumberState newNumberState) {
        numberState = newNumberState;
        switch (newNumberState) {
            case CANNOT_PARSE:
                // An empty field shows no icon for CANNOT_PARSE, so a cleared field is not marked
                // as an error.
                ViewUtils.setRightDrawable(this, TextUtils.isEmpty(getText()) ? null : errorIcon);
                break;
            case VALID:
                ViewUtils.setRightDrawable(this, validIcon);
                break;
            case NOT_VALID:
            case BLOCKED:
                ViewUtils.setRightDrawable(this, errorIcon);
                break;
        }
        if (onPhoneNumberStateChangedListener != null) {
            onPhoneNumberStateChangedListener.onStateChanged(newNumberState);
        }
    }

    /**
     * Loads the flag on the calling thread. A missing code, URL or bitmap leaves a null left
     * drawable. With flagHeight 24 the request is (int)(24 * 1.3333) = 31 wide by 24 high. The
     * country listener is called every time, including with null or empty codes.
     */
    private void setFlag(@Nullable String countryCode) {
        BitmapDrawable flag = null;
        if (!TextUtils.isEmpty(countryCode)) {
            String flagUrl = CountryFlags.getFlagUrl(countryCode);
            if (!TextUtils.isEmpty(flagUrl)) {
                Bitmap flagBitmap = ImageLoader.getInstance().loadImageSync(flagUrl, new ImageSize((int) (flagHeight * flagAspectRatio), (int) flagHeight));
                if (flagBitmap != null) {
                    flag = new BitmapDrawable(getResources(), flagBitmap);
                    ViewUtils.applyIntrinsicBounds(flag);
                }
            }
        }
        ViewUtils.setLeftDrawable(this, flag);
        if (onPhoneNumberCountryCodeChangedListener != null) {
            onPhoneNumberCountryCodeChangedListener.onCountryCodeChanged(countryCode);
        }
    }

    private void setText(String s) {
        super.setText(s);
        // Places the cursor after the last character, or at 0 when getText() is null.
        setSelection(getText() != null ? getText().length() : 0);
    }

    public void setNumber(String phoneNumber) {
        boolean ignore = ignoreNextChange;
        // Text set here passes through the watcher, so it is parsed, reformatted and reported like
        // typed input.
        setText(phoneNumber);
        resetIgnoreFlag(!ignore);
    }

    /**
     * @param cursorPosition position to set the cursor after field change
     */
    public void setCursorPosition(int cursorPosition) {
        // Positions past the text length are ignored, and the call leaves the cursor where it was.
        if (cursorPosition <= getText().length()) {
            setSelection(cursorPosition, cursorPosition);
        }
    }

    public String getNumber() {
        return getText().toString();
    }

    @NonNull
    public NumberState getNumberState() {
        return numberState;
    }

    public void resetIgnoreFlag(boolean reset) {
        ignoreNextChange = true;
    }

    public void setBlockedCountryChecker(CountryLookup.PhoneFilter blockedCountryChecker) {
        this.blockedCountryChecker = blockedCountryChecker;
    }

    // region Enums
    public enum Validation {
        NO_VALIDATION,
        ANY_NUMBER,
        MOBILE_NUMBER;

        /**
         * Its ordinal is also the fallback index that readStyledAttributes uses when the
         * validation attribute is absent.
         */
        protected static Validation defaultValidation() {
            return NO_VALIDATION;
        }
    }

    /**
     * CANNOT_PARSE covers both a failed parse and a parse without a country code. BLOCKED comes
     * from the filter and takes priority over the validation mode.
     */
    public enum NumberState {
        CANNOT_PARSE,
        VALID,
        NOT_VALID,
        BLOCKED
    }
    // endregion

    // region ListenersInterfaces
    public interface OnPhoneNumberChangedListener {
        void onNumberChanged(String phoneNumber);
    }

    public interface OnPhoneNumberStateChangedListener {
        void onStateChanged(NumberState newState);
    }

    public interface OnPhoneNumberCountryCodeChangedListener {
        /**
         * Receives null or "" when the parse fails or no country was detected.
         */
        void onCountryCodeChanged(@Nullable String countryCode);
    }
    // endregion

    // region Setters
    public void setOnPhoneNumberChangedListener(OnPhoneNumberChangedListener onPhoneNumberChangedListener) {
        this.onPhoneNumberChangedListener = onPhoneNumberChangedListener;
    }

    public void setOnPhoneNumberStateChangedListener(OnPhoneNumberStateChangedListener onPhoneNumberStateChangedListener) {
        this.onPhoneNumberStateChangedListener = onPhoneNumberStateChangedListener;
    }

    public void setPhoneNumberCountryCodeChangedListener(OnPhoneNumberCountryCodeChangedListener onPhoneNumberCountryCodeChangedListener) {
        this.onPhoneNumberCountryCodeChangedListener = onPhoneNumberCountryCodeChangedListener;
    }
    // endregion
}
