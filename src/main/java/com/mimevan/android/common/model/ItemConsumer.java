/*
 * Callback that receives one list item at a time, typed to a ListItem subtype.
 */
package com.mimevan.android.common.model;

public interface ItemConsumer <T extends ListItem> {

    void accept(T item);
}
