package com.mimevan.android.common.views.list;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A concrete SelectableItemView that adds nothing of its own; its three constructors pass straight
 * through, so it behaves exactly like the base view.
 */
public class DefaultSelectableItemView extends SelectableItemView {

    public DefaultSelectableItemView(Context context) {
        super(context);
    }

    public DefaultSelectableItemView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    public DefaultSelectableItemView(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
    }
}
