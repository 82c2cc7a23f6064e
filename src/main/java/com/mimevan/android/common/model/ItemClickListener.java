/*
 * Callback for a tap on a list row, given the view, the row's position and its item.
 */
package com.mimevan.android.common.model;

import android.support.annotation.NonNull;
import android.view.View;

public interface ItemClickListener<T> {

    void onItemClick(final @NonNull View v, final int position, final @NonNull T item);
}
