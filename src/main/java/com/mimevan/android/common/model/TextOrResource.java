package com.mimevan.android.common.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;

/**
 * Text that falls back to a string resource when no text is set.
 */
public class TextOrResource {

    private int resId;
    private CharSequence text;

    public TextOrResource (@StringRes int resId) {
        this.resId = resId;
    }

    /**
     * Empty or null text falls back to resId. When resId is 0, text is returned as is, even if it
     * is null.
     */
    public CharSequence resolveText (@NonNull Context context) {
        if (TextUtils.isEmpty(text)) {
            if (resId != 0) {
                return context.getText(resId);
            }
        }

        return text;
    }
}
