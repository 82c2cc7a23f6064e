/*
 * Touch listener for a text field that focuses it and asks for the keyboard through
 * ViewUtils.showKeyboard whenever a touch on it ends.
 */
package com.mimevan.android.common.views.utils;

import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Focuses the field and shows the keyboard when a touch on it ends. The touch is not consumed, so
 * the field still handles it (cursor placement, selection).
 */
public class FocusTouchListener implements View.OnTouchListener {

    private final EditText field;

    public FocusTouchListener(@NonNull EditText field) {
        this.field = field;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the lift acts; down and move events pass through untouched.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ViewUtils.showKeyboard(field);
        }
        // Returning false leaves the event with the field, which does its normal touch handling as
        // well.
        return false;
    }
}
