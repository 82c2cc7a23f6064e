/*
 * Stand-in for the swipe menu item of SwipeMenuListView (com.baoyz.swipemenulistview:library), which
 * is not served here, under the name the app calls (com.baoyz.swipemenulistview.d).
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: a background, an icon and a width.
 */
public class d {

    final Context context;
    int backgroundResId;
    Drawable icon;
    int width;

    public d(Context context) {
        this.context = context;
    }

    /**
     * Sets the background from a drawable or colour resource.
     */
    public void a(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    /**
     * Sets the width in pixels.
     */
    public void b(int width) {
        this.width = width;
    }

    /**
     * Sets the icon shown in the middle of the item.
     */
    public void a(Drawable icon) {
        this.icon = icon;
    }
}
