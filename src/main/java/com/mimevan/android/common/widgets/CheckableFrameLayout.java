/*
 * Acts as a frame layout with a checked flag that feeds into the drawable state, so state-list
 * backgrounds and foregrounds can react to it. setChecked and toggle change the flag, request a
 * drawable-state refresh and notify the single optional listener.
 */
package com.mimevan.android.common.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * A FrameLayout that can be checked and reflects that in its drawable state.
 */
public class CheckableFrameLayout extends FrameLayout implements Checkable {
    /**
     * The one extra state merged into the drawable state while checked.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    //for setting and getting state of check
    private boolean checked = false;
    private OnCheckedChangeListener listener;

    public CheckableFrameLayout(Context context) {
        super(context);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CheckableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * Setting the same value again is a no-op, so the listener fires once per real change and
     * never for duplicates.
     */
    @Override
    public void setChecked(boolean checked) {
        if (checked != this.checked) {
            this.checked = checked;
            refreshDrawableState();
            if (listener != null) {
                listener.onCheckedChanged(this.checked);
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Asks the superclass for one spare slot beyond extraSpace, since mergeDrawableStates writes
     * state_checked into free space in that array.
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isChecked);
    }
}
