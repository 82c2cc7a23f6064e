/*
 * Stand-in for the menu creator of SwipeMenuListView (com.baoyz.swipemenulistview:library), which is
 * not served here, under the name the app implements (com.baoyz.swipemenulistview.c).
 */
package com.baoyz.swipemenulistview;

/**
 * Builds the swipe menu of a row view type; called once per row view that the list makes.
 */
public interface c {

    /**
     * Adds the items of the menu; menu.c() is the row's view type.
     */
    void a(a menu);
}
