/*
 * List row holding a SavedCreditCardEx, with an optional listener that receives the row through
 * onSelected. Its type id is the class hash code.
 */
package com.mimevan.android.common.model;

import android.support.annotation.NonNull;

public class SavedCardItem extends ListItemHolder<SavedCreditCardEx> {

    public static final int typeId = SavedCardItem.class.hashCode();

    private OnCardSelectedListener listener;

    public SavedCardItem(SavedCreditCardEx item) {
        super(item);
    }

    public OnCardSelectedListener getListener() {
        return listener;
    }

    public void setListener(OnCardSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnCardSelectedListener {
        void onSelected(@NonNull SavedCardItem card);
    }
}
