/*
 * Phone number input that reformats itself as the user types. A text watcher parses each change
 * into an InterpretedPhoneNumber and writes back the formatted text at the cursor the parser
 * reports. It then updates the country flag and the validity icon, and resizes the text to fit one
 * line. Flags are sized from the view height, so a flag chosen before layout is applied later from
 * onSizeChanged or, after a state restore, from onMeasure. The pristine flag decides when a
 * "phone_changed" analytics event is sent, and setNumber and clearNumber reset it.
 */
package com.mimevan.plus.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;

import com.mimevan.android.common.views.utils.SimpleTextWatcher;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.api.InterpretedPhoneNumber;
import com.mimevan.plus.R;
import com.mimevan.plus.analytics.TrackerHolder;

public class FormattedNumberEditText extends AppCompatEditText {
    private static final Class<?> LOG_CLASS = FormattedNumberEditText.class;
    /**
     * Flag height as a fraction of the view height; setFlag has a worked size.
     */
    private final float flagHeightRatio = 0.55f;

    private PhoneNumberListener numberListener;
    private PhoneNumberStateListener stateListener;

    private String countryCode;

    /**
     * baseTextSize and textAreaWidth stay 0 until the Runnable posted in init runs. While the
     * width is 0, fitTextToWidth only captures the measured width.
     */
    private float baseTextSize;
    private int textAreaWidth;
    /**
     * True until the first edit sends the analytics event; notifyNumberChanged sets it back to
     * true.
     */
    private boolean pristine = true;
    /**
     * Set by onRestoreInstanceState so that the next exact measure with a non-zero height redraws
     * the flag for the restored country code.
     */
    private boolean restorePending;

    private Drawable validDrawable;
    private Drawable invalidDrawable;
    private NumberState numberState;
    private TextPaint textPaint;

    /**
     * Kept in a field so the watcher can detach itself while it writes the formatted text back.
     */
    private TextWatcher textWatcher;

    public FormattedNumberEditText(Context context) {
        super(context);
        init();
    }

    public FormattedNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FormattedNumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        restorePending = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A flag chosen while the height was 0 is applied once the view gets a height.
        if (oldh == 0 && h != 0 && !TextUtils.isEmpty(countryCode)) {
            setFlag(countryCode);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only exact width and height specs on a view that already has a height redraw the flag.
        // The pending mark is cleared first, so later measures skip the redraw.
        if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY
                && View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY
                && getHeight() != 0) {
            if (restorePending) {
                restorePending = false;
                setFlag(countryCode);
            }
        }
    }

    private void init() {
        // Both icons are loaded once here and reused by setValidDrawable on every state change.
        validDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_correct_18dp, null);
        invalidDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_error_18dp, null);

        setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            enableSelectableInput();
        }

        setCursorVisible(true);

        setUpListeners();

        // Runs in a later message, after the view has been measured. The usable width leaves out
        // left and right padding, and the current paint size becomes the upper bound when text
        // grows.
        post(new Runnable() {
            @Override
            public void run() {
                textAreaWidth = getMeasuredWidth();

                textAreaWidth = textAreaWidth - (getPaddingLeft() + getPaddingRight());

                textPaint = getPaint();
                baseTextSize = textPaint.getTextSize();
            }
        });
    }

    private void setUpListeners() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.showKeyboard(FormattedNumberEditText.this);
            }
        });

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Showing the keyboard is posted with a 1 ms delay through a new Handler, so
                    // it runs in a later message than the focus change itself.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.showKeyboard(FormattedNumberEditText.this);
                        }
                    }, 1);
                }
            }
        });

        textWatcher = new SimpleTextWatcher() {
            // Holds the last formatted text written back, or the raw text when parsing failed. A
            // change whose formatting equals it is not rewritten, which stops the watcher from
            // reacting to its own output again.
            private CharSequence lastText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The parser also gets the selection end so it can report where the cursor belongs
                // in the formatted text.
                InterpretedPhoneNumber number = com.mimevan.plus.ui.ViewUtils.parsePhoneNumber(s.toString(),
                        getSelectionEnd());

                if (number != null) {
                    String formatted = number.getFormatted();

                    if (!TextUtils.equals(lastText, formatted) && !TextUtils.isEmpty(formatted)) {
                        lastText = formatted;
                        int cursor = number.getCursor();

                        // The watcher is removed while the formatted text is set, so that write
                        // does not re-enter onTextChanged. The private setText puts the cursor at
                        // the end, and the parser's cursor replaces that position unless it is -1.
                        removeTextChangedListener(textWatcher);
                        setText(formatted);
                        addTextChangedListener(textWatcher);

                        if (cursor > -1) {
                            setSelection(cursor);
                        }
                    }
                } else {
                    lastText = String.valueOf(s);
                }

                updateFromNumber(number);

                // Fits the formatted text when there is one, otherwise the typed text.
                fitTextToWidth(lastText != null ? lastText : s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Listeners receive the text after any reformatting, as returned by getNumber.
                if (numberListener != null) {
                    numberListener.onNumberChanged(getNumber());
                }

                if (pristine) {
                    pristine = false;
                    TrackerHolder.getTracker2().trackEvent("recharge", "phone_changed");
                }
            }
        };

        addTextChangedListener(textWatcher);
    }

    // Shrinks or grows the text size so that the text fits the available width
    private void fitTextToWidth(CharSequence text) {
        if (textAreaWidth > 0) {
            float textWidth = getPaint().measureText(text.toString());

            if (textWidth >= textAreaWidth) {
                // Shrinks the text 1 px per step and re-measures each time. It stops once the text
                // is no wider than the area or the size reaches 0.
                while (getPaint().getTextSize() > 0 && textWidth > textAreaWidth) {
                    getPaint().setTextSize(textPaint.getTextSize() - 1);

                    textWidth = getPaint().measureText(text.toString());
                }
            } else {
                // Grows the text 1 px per step while it is narrower than the area, up to one pixel
                // above baseTextSize, then steps back one pixel. Example: with baseTextSize 20 and
                // text that still fits, the size goes 20 to 21, the loop stops, and the size ends
                // at 20.
                while (getPaint().getTextSize() < baseTextSize + 1 && textWidth < textAreaWidth) {
                    getPaint().setTextSize(getTextSize() + 1);

                    textWidth = getPaint().measureText(text.toString());
                }

                getPaint().setTextSize(getTextSize() - 1);
            }
        } else {
            // Before the posted width exists, the measured width is stored and nothing is resized
            // for this change.
            textAreaWidth = getMeasuredWidth();
        }
    }

    private void updateFromNumber(@Nullable InterpretedPhoneNumber number) {
        // An unparseable number clears all compound drawables and the stored country code, so any
        // later non-empty code counts as a change and redraws the flag.
        if (number == null) {
            setCompoundDrawables(null, null, null, null);
            setValidDrawable(NumberState.CANNOT_PARSE);
            countryCode = "";
        } else {
            String cc = number.getCountryCode();

            // The flag is rebuilt only when the country code changes, not on every keystroke.
            if (!TextUtils.equals(countryCode, cc)) {
                countryCode = cc;

                setFlag(cc);
            }

            // A parsed number with an empty country code is shown as CANNOT_PARSE. This method
            // only ever sets VALID or CANNOT_PARSE.
            if (!TextUtils.isEmpty(number.getCountryCode())) {
                setValidDrawable(NumberState.VALID);
            } else {
                setValidDrawable(NumberState.CANNOT_PARSE);
            }
        }
    }

    /**
     * Records the state and swaps the validity icon, using no icon for CANNOT_PARSE. It tells the
     * state listener on every call, even when the state has not changed.
     */
    private void setValidDrawable(@NonNull NumberState numberState) {
        this.numberState = numberState;

        switch (numberState) {
            case CANNOT_PARSE:
                ViewUtils.setValidityIcon(this, null);

                break;
            case VALID:
                ViewUtils.setValidityIcon(this, validDrawable);

                break;
            case NOT_VALID:
                ViewUtils.setValidityIcon(this, invalidDrawable);

                break;
        }

        if (stateListener != null) {
            stateListener.onStateChanged(numberState);
        }
    }

    private void setFlag(@NonNull String cc) {
        // Does nothing while the view has no height; onSizeChanged and onMeasure retry once a
        // height exists.
        if (getHeight() != 0) {
            Bitmap flagBitmap = com.mimevan.plus.ui.ViewUtils.getFlagBitmap(cc);

            if (flagBitmap != null) {
                final int bitmapWidth = flagBitmap.getWidth();
                final int bitmapHeight = flagBitmap.getHeight();

                if (bitmapHeight > 0) {
                    // The flag keeps its aspect ratio at 55% of the view height. Example: a 100 px
                    // view and a 60x40 bitmap give a height of 55 and a width of 60/40*55 = 82.5,
                    // truncated to 82.
                    int height = (int) (getHeight() * flagHeightRatio);
                    int width = (int) (1.f * bitmapWidth / bitmapHeight * height);

                    if (width > 0 && height > 0) {
                        ViewUtils.setFlagIcon(this,
                                new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(flagBitmap, width, height, true)));
                    }
                }
            } else {
                // When there is no bitmap for the code, the flag icon is removed.
                ViewUtils.setFlagIcon(this, null);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void enableSelectableInput() {
        setRawInputType(InputType.TYPE_CLASS_TEXT);
        setTextIsSelectable(true);
    }

    public void clearNumber() {
        // notifyNumberChanged(false) resets pristine to true without sending an event itself.
        setText("");

        notifyNumberChanged(false);
    }

    /**
     * String overload used inside this class: after setting the text it moves the cursor to the
     * end, or to 0 when the text is null.
     */
    private void setText(String s) {
        super.setText(s);
        setSelection(getText() != null ? getText().length() : 0);
    }

    public void setNumber(String number) {
        // Whether the view was pristine is read before setText, because the watcher's
        // afterTextChanged can clear the flag. An event is then sent here only if the view had
        // already been edited.
        boolean prevPristine = this.pristine;

        setText(number);

        notifyNumberChanged(!prevPristine);
    }

    public void setCursorPosition(int position) {
        // Positions past the end of the text are ignored, not clamped.
        if (position <= getText().length()) {
            setSelection(position, position);
        }
    }

    public void pressKey(int keyCode) {
        sendKeyPress(keyCode);
    }

    private void sendKeyPress(int keyCode) {
        // Sends a down event and an up event that share one down time, flagged as soft-keyboard
        // input. The key then goes through normal dispatch as if it had been typed.
        long eventTime = SystemClock.uptimeMillis();

        KeyEvent keyEvent = new KeyEvent(eventTime, eventTime,
                KeyEvent.ACTION_DOWN, keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_EDITOR_ACTION);
        dispatchKeyEvent(keyEvent);

        keyEvent = new KeyEvent(SystemClock.uptimeMillis(), eventTime,
                KeyEvent.ACTION_UP, keyCode, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE | KeyEvent.FLAG_EDITOR_ACTION);
        dispatchKeyEvent(keyEvent);
    }

    public String getNumber() {
        return getText().toString();
    }

    /**
     * Returns the last state passed to setValidDrawable.
     */
    public
    @NonNull
    NumberState getNumberState() {
        return numberState;
    }

    public void notifyNumberChanged(boolean notify) {
        // Tracks the event only when asked to and the text was edited since the last reset. Either
        // way, pristine is set back to true.
        if (notify && !pristine) {
            TrackerHolder.getTracker2().trackEvent("recharge", "phone_changed");
        }

        pristine = true;
    }

    public void setOnPhoneNumberChangedListener(PhoneNumberListener listener) {
        this.numberListener = listener;
    }

    public void setOnPhoneNumberStateChangedListener(PhoneNumberStateListener listener) {
        this.stateListener = listener;
    }

    public enum NumberState {
        CANNOT_PARSE, VALID, NOT_VALID
    }

    public interface PhoneNumberListener {
        void onNumberChanged(String number);
    }

    public interface PhoneNumberStateListener {
        void onStateChanged(NumberState state);
    }
}
