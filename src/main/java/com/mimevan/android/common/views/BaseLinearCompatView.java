/*
 * Provides a LinearLayoutCompat base with only the context constructor, so subclasses are created
 * in code.
 */
package com.mimevan.android.common.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;

public class BaseLinearCompatView extends LinearLayoutCompat {

    public BaseLinearCompatView(Context context) {
        super(context);
    }
}
