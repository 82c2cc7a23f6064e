/*
 * Clickable list item whose kind is fixed to this class's hash code, so subclasses share the same
 * kind.
 */
package com.mimevan.android.common.model;

public class SectionItem extends ClickableItem {

    public static final int typeId = SectionItem.class.hashCode();

    @Override
    public int getKind() {
        return typeId;
    }
}
