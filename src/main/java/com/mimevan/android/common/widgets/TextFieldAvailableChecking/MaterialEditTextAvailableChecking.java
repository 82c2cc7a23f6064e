/*
 * MaterialEditText that remembers its focus listener when that listener is an
 * AvailabilityListener, so callers can get the check back from the view. Any other listener, or
 * null, clears the remembered one.
 */
package com.mimevan.android.common.widgets.TextFieldAvailableChecking;

import android.content.Context;
import android.util.AttributeSet;

import com.rengwuxian.materialedittext.MaterialEditText;

public class MaterialEditTextAvailableChecking extends MaterialEditText {
    private AvailabilityListener checkingListener;

    public MaterialEditTextAvailableChecking(Context context) {
        super(context);
    }

    public MaterialEditTextAvailableChecking(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialEditTextAvailableChecking(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        if (onFocusChangeListener instanceof AvailabilityListener) {
            checkingListener = (AvailabilityListener) onFocusChangeListener;
        } else {
            checkingListener = null;
        }
        super.setOnFocusChangeListener(onFocusChangeListener);
    }

    public AvailabilityListener getAvailableCheckingListener() {
        return checkingListener;
    }

    /**
     * Removes the availability check, so losing focus no longer checks the value.
     */
    public void disableChecking() {
        // Goes through the override, so the remembered listener is cleared as well.
        setOnFocusChangeListener(null);
    }
}
