package com.mimevan.plus.ui;

import android.view.View;

/**
 * Helper methods for any GUI elements measuring rules.
 */
public final class MeasureUtils {

    private final static Class<?> logClass = ViewUtils.class;

    /**
     * Pick the one, that is smaller.
     * The rule of the origin (in pixels):
     * |0| - shouldn't be displayed
     * |UNDEFINED| - unlimited size
     */
    public static int resolveMeasureSpec(int maxWidthSpec, int minWidthSpec) {
        int sizeMode = View.MeasureSpec.getMode(maxWidthSpec);
        int maxSize = View.MeasureSpec.getSize(maxWidthSpec);

        int minMode = View.MeasureSpec.getMode(minWidthSpec);
        int minSize = View.MeasureSpec.getSize(minWidthSpec);

        // Stays maxSize when maxSize is below minSize.
        int newSpec = maxSize; // default   sizeMode == UNDEFINED || maxSize <= 0
        if (sizeMode == View.MeasureSpec.EXACTLY && maxSize > 0) {
            // Quite rare case, but when view we are going to clip having EXECTLY size should have precedence
            // Use maxSize
        } else if (minMode == View.MeasureSpec.EXACTLY && minSize > 0) {
            newSpec = minSize;
        } else if (maxSize >= minSize) {
            newSpec = minSize;
        }
        return View.MeasureSpec.makeMeasureSpec(newSpec, View.MeasureSpec.EXACTLY);
    }

}
