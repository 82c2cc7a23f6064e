/*
 * Foreground colour span built from a colour resource id. The colour is read once, when the span
 * is made, from the application context, so it ignores any activity theme.
 */
package com.mimevan.android.common.views.utils;

import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;

import com.mimevan.android.common.app.BaseApplication;

/**
 * A text colour span given by a colour resource, resolved once with the application context.
 */
public class ColorResSpan extends ForegroundColorSpan {

    public ColorResSpan(@ColorRes int colorRes) {
        super(ContextCompat.getColor(BaseApplication.getContext(), colorRes));
    }
}
