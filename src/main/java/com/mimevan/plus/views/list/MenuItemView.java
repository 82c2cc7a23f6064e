/*
 * Menu row that writes a ScreenRef's name into textView. A subclass assigns that field after
 * inflation, so bindItem needs it set first.
 */
package com.mimevan.plus.views.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mimevan.plus.model.ScreenRef;

/**
 * Menu list item that shows the name of a screen reference.
 */
public class MenuItemView extends FrameLayout {
    protected TextView textView;

    public MenuItemView(Context context) {
        // Delegates to the two-argument constructor with no attributes.
        this(context, null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindItem(@NonNull ScreenRef screen) {
        textView.setText(screen.getName());
    }
}
