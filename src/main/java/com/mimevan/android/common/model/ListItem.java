/*
 * Contract a list row meets: a kind code, a depth, neighbour listeners and text matching.
 */
package com.mimevan.android.common.model;

public interface ListItem {

    int getKind();
    int getDepth();

    ItemClickListener getPrevious();
    ItemClickListener getNext();

    boolean matches(CharSequence constraint);
}
