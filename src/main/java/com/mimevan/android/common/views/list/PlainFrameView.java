/*
 * A frame view that meets the ItemConsumer contract but ignores every item, so it can sit in a
 * list as a fixed row whose content comes only from its layout.
 */
package com.mimevan.android.common.views.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mimevan.android.common.model.ItemConsumer;
import com.mimevan.android.common.model.ListItem;

public class PlainFrameView extends FrameLayout implements ItemConsumer<ListItem> {
    public PlainFrameView(Context context) {
        super(context);
    }

    public PlainFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlainFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PlainFrameView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Binding does nothing, so the view looks the same for any item passed to it.
     */
    @Override
    public void accept(ListItem item) {

    }
}
