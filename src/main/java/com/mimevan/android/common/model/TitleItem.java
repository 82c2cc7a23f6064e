/*
 * A clickable list row whose title is a string resource wrapped in TextOrResource. It reports
 * TitleItem's class hash as its kind.
 */
package com.mimevan.android.common.model;

import android.support.annotation.StringRes;

public class TitleItem extends ClickableItem {
    public static final int CLASS_ID = TitleItem.class.hashCode();

    private final TextOrResource title;

    public TitleItem(@StringRes int stringId) {
        title = new TextOrResource(stringId);
    }

    public TextOrResource getTitle() {
        return title;
    }

    @Override
    public int getKind() {
        return CLASS_ID;
    }
}
