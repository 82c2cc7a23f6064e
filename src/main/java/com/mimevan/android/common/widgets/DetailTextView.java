/*
 * A text view that builds its text by appending pieces. An XML titlePostfix attribute is appended
 * on creation, and later setDetail() or appendDetail() calls add text, optionally wrapped in a
 * style span and a colour span. Default style and colour for setDetail(String) live in static
 * fields, so changing them affects every instance from then on.
 */
package com.mimevan.android.common.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import com.mimevan.android.resources.AppResources;

public class DetailTextView extends AppCompatTextView {
    /**
     * Null means no StyleSpan; otherwise it is passed straight to StyleSpan as a typeface style.
     */
    public static Integer detailStyle = null;
    @ColorRes
    public static int detailColor = AppResources.Color.coal;

    /**
     * Only this constructor skips attribute reading, so code-built views get no postfix.
     */
    public DetailTextView(Context context) {
        super(context);
    }

    public DetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs, 0, 0);
    }

    public DetailTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs, defStyleAttr, defStyleAttr);
    }

    private void applyAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray arr = getContext().getTheme().obtainStyledAttributes(attrs,
                AppResources.StyleableIds.DetailTextView, defStyleAttr, defStyleRes);
        String text;
        try {
            // The value is read before recycle(), since the TypedArray must not be used after it.
            text = arr.getString(AppResources.StyleableIds.DetailTextView_titlePostfix);
        } finally {
            arr.recycle();
        }
        // The postfix plus a space is appended after any text already set from XML, e.g. "Total"
        // and "USD" give "TotalUSD ".
        if (!TextUtils.isEmpty(text)) {
            appendText(text + " ");
        }
    }

    /**
     * The CharSequence overload appends as given, keeping its spans and adding none.
     */
    public void setDetail(CharSequence text) {
        appendText(text);
    }

    /**
     * The String overload applies the shared static style and colour.
     */
    public void setDetail(String text) {
        appendDetail(text, detailStyle, detailColor);
    }

    public void appendDetail(String text, Integer style, @ColorRes int color) {
        // Null text is ignored; style null or colour 0 skips the matching span.
        if (text != null) {
            SpannableString formattedText = new SpannableString(text);
            if (style != null) {
                StyleSpan styleSpan = new StyleSpan(style);
                formattedText.setSpan(styleSpan, 0, formattedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (color != 0) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourcesCompat
                        .getColor(getResources(), color, null));
                formattedText.setSpan(colorSpan, 0, formattedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            appendText(formattedText);
        }
    }

    private void appendText(@NonNull CharSequence text) {
        // Concatenation keeps the spans of both the existing and the new text, so each call
        // extends the text and never replaces it.
        setText(TextUtils.concat(getText(), text));
    }
}
