/*
 * A saved-card row that can ask for its card's removal. It reuses CardItemView's binding and adds
 * removeCard(), which sends the stored holder to that holder's own listener.
 */
package com.mimevan.android.common.views.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.mimevan.android.common.model.SavedCardItem;

public class RemovableCardView extends CardItemView {
    /**
     * Its class name is used as the log tag.
     */
    private static final Class<?> logTag = RemovableCardView.class;

    public RemovableCardView(Context context) {
        super(context);
    }

    public RemovableCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemovableCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RemovableCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Forwards removal to the listener held by the bound item. It needs a prior accept() with a
     * SavedCardItem holder and a non-empty cardId; otherwise it only logs.
     */
    protected void removeCard() {
        // The holder is cast to SavedCardItem before the listener check, so a bound holder of
        // another type throws ClassCastException here instead of logging.
        if ((null == card) || (null == ((SavedCardItem)card).getListener()) || TextUtils.isEmpty(cardId)) {
            Log.e(logTag.getName(), "Cannot remove card, mRemoveCardListener "
                    + ((null == card) ? "==" : "!=") + " null");
        } else {
            SavedCardItem savedCardItem = (SavedCardItem) card;
            // Passes the holder itself, not the bare card, so the listener gets both the card and
            // its list context.
            savedCardItem.getListener().onSelected(savedCardItem);
        }
    }
}
