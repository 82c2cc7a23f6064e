/*
 * Holds the margin and listener that ClickAreaHelper reads on every touch; both are final and
 * visible only within the package.
 */
package com.mimevan.android.common.views.helpers;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * A margin, in dp, around a view in which taps go to a click listener.
 */
public class ExpandedTouchArea {

    final int marginDp;
    final View.OnClickListener listener;

    public ExpandedTouchArea(int marginDp, @NonNull View.OnClickListener listener) {
        this.marginDp = marginDp;
        this.listener = listener;
    }
}
