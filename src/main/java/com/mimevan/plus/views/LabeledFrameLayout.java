/*
 * Plain FrameLayout subclass that offers the four standard view constructors and two protected
 * text slots, which nothing here assigns or reads.
 */
package com.mimevan.plus.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LabeledFrameLayout extends FrameLayout {

    public LabeledFrameLayout (final Context context) {
        super(context);
    }

    public LabeledFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public LabeledFrameLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, so this constructor must
     * not be called on older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LabeledFrameLayout(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    protected TextView primaryText;
    protected TextView secondaryText;
}
