/*
 * LinearLayout that logs each size change and forwards it to an optional listener. The listener is
 * invoked through post, so it runs on a later pass of the message queue rather than inside
 * onSizeChanged and the layout pass that triggered it.
 */
package com.mimevan.android.common.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

/**
 * LinearLayout, extended with additional features
 * like on-size-changed functionality
 */
@SuppressWarnings("UnusedDeclaration")
public class LinearLayoutExtended extends LinearLayout {
    private static final String TAG = LinearLayoutExtended.class.getName();


    public LinearLayoutExtended(Context context) {
        super(context);
    }

    public LinearLayoutExtended(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LinearLayoutExtended(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LinearLayoutExtended(Context context, AttributeSet attrs, int defStyle, int defStyleSec) {
        super(context, attrs, defStyle, defStyleSec);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
        this.sizeChangedListener = onSizeChangedListener;
    }

    /**
     * Package-private. null means no callback is sent.
     */
    OnSizeChangedListener sizeChangedListener;

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.i(TAG, "onSizeChanged_" + w + "x" + h);

        if (sizeChangedListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the listener may be cleared between posting and
                    // running.
                    if (sizeChangedListener != null) {
                        sizeChangedListener.onChanged(w, h, oldw, oldh);
                    }
                }
            });
        }
    }

    public interface OnSizeChangedListener {
        void onChanged(int w, int h, int oldw, int oldh);
    }
}
