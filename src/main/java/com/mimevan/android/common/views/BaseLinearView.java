/*
 * Provides a LinearLayout base with only the context constructor, so subclasses are created in
 * code.
 */
package com.mimevan.android.common.views;

import android.content.Context;
import android.widget.LinearLayout;

public class BaseLinearView extends LinearLayout {

    public BaseLinearView(Context context) {
        super(context);
    }
}
