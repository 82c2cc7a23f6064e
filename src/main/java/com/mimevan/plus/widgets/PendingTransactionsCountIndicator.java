/*
 * Text view for a count badge. It is measured with one spec for both sides, and when that spec is
 * exact the text size is derived from it.
 */
package com.mimevan.plus.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.mimevan.plus.ui.MeasureUtils;

public class PendingTransactionsCountIndicator extends AppCompatTextView {
    public PendingTransactionsCountIndicator(Context context) {
        super(context);
    }

    public PendingTransactionsCountIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PendingTransactionsCountIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureUtils merges both specs into one, which is passed as both width and height so the
        // two sides get the same spec.
        int modifiedMeasureSpec = MeasureUtils.resolveMeasureSpec(widthMeasureSpec, heightMeasureSpec);

        super.onMeasure(modifiedMeasureSpec, modifiedMeasureSpec);

        // For an exact spec, the text size is two thirds of that size in pixels; for example, 30
        // px gives a text size of 20 px.
        if (View.MeasureSpec.getMode(modifiedMeasureSpec) == View.MeasureSpec.EXACTLY
                && View.MeasureSpec.getMode(modifiedMeasureSpec) == View.MeasureSpec.EXACTLY) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, View.MeasureSpec.getSize(modifiedMeasureSpec) / 1.5f);
        }
    }
}
