/*
 * Stand-in for the swipe menu of SwipeMenuListView (com.baoyz.swipemenulistview:library), which is
 * not served here, under the name the app calls (com.baoyz.swipemenulistview.a).
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown beside one row when it is swiped open.
 */
public class a {

    private final int viewType;
    final List<d> items = new ArrayList<>();

    a(int viewType) {
        this.viewType = viewType;
    }

    /**
     * @return the adapter view type of the row this menu belongs to
     */
    public int c() {
        return viewType;
    }

    /**
     * Adds an item after the ones added before.
     */
    public void a(d item) {
        // Items can only be added here; the library's menu can also remove them.
        items.add(item);
    }
}
