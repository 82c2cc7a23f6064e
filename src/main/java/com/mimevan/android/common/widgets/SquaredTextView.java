/*
 * Text view forced to square proportions. onMeasure passes a single measure spec, chosen by
 * ViewUtils.getSquareMeasureSpec from the incoming width and height specs, as both dimensions to
 * the base TextView.
 */
package com.mimevan.android.common.widgets;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.mimevan.android.common.views.utils.ViewUtils;

/**
 * TextView keeping square proportions of the view
 */
public class SquaredTextView extends AppCompatTextView {

    public SquaredTextView(Context context) {
        super(context);
    }

    public SquaredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquaredTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = ViewUtils.getSquareMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        // Using the same spec for both axes means the base measure applies one constraint to width
        // and height alike.
        super.onMeasure(size, size);
    }

}
