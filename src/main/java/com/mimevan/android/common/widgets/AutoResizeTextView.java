/*
 * Picks the largest pixel size, from the layout's size down to the minimum, at which the text fits
 * on one line. Width, text and minimum changes all go through fitText, which measures on a copy of
 * the paint and applies only the final size.
 */
package com.mimevan.android.common.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A text view that shrinks its text, down to the minimum size, until the text fits on one line of
 * its width. The size given in the layout is the largest used.
 */
public class AutoResizeTextView extends AppCompatTextView {

    /**
     * Read once at construction, so it stays the ceiling even after fitText sets smaller sizes.
     */
    private final float maxTextSize;
    private float minTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
        // Equal to the maximum until setMinTextSize is called, so no shrinking happens before
        // then.
        minTextSize = maxTextSize;
    }

    /**
     * The smallest text size, in pixels.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            fitText(w);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth());
    }

    /**
     * Tries the sizes from the largest down, one pixel at a time. Before layout (no width) nothing
     * changes.
     */
    private void fitText(int width) {
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        String text = getText().toString();
        float size = maxTextSize;
        paint.setTextSize(size);
        // E.g. 20px down to 12px with 100px available: 19, 18 and so on are tried until the text
        // measures at most 100px, or 12px is used even if it still overflows.
        while (size > minTextSize && paint.measureText(text) > available) {
            size = Math.max(minTextSize, size - 1);
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
