/*
 * Sets listeners on views through the platform setters.
 */
package com.mimevan.android.common.views.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Attaches listeners to views.
 */
public final class ViewListeners {

    private ViewListeners() {
    }

    /**
     * Replaces the view's touch listener; null removes it.
     */
    public static void setTouchListener(@NonNull View view, @Nullable View.OnTouchListener listener) {
        // A view keeps a single touch listener, so this replaces any set earlier, e.g. the one
        // ClickAreaHelper puts on a parent.
        view.setOnTouchListener(listener);
    }
}
