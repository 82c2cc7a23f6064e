/*
 * Factory for foreground colour spans resolved with a caller-given context.
 */
package com.mimevan.android.common.views.utils;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.style.ForegroundColorSpan;

/**
 * Spans for styled text.
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    /**
     * A text colour span in the colour resource's current value.
     */
    @NonNull
    public static ForegroundColorSpan colorSpan(@NonNull Context context, @ColorRes int colorRes) {
        // Resolved once, with the given context's resources, so later theme or configuration
        // changes don't alter this span.
        return new ForegroundColorSpan(ContextCompat.getColor(context, colorRes));
    }
}
