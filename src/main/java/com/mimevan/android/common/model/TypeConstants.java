/*
 * Gives the add-card row its own list kind: getKind returns the class's hash, the same for every
 * instance.
 */
package com.mimevan.android.common.model;

/**
 * The add-card row of the saved-card list; MultiTypeAdapter shows it as an AddCardView.
 */
public class TypeConstants extends ClickableItem {

    public static final int typeId = TypeConstants.class.hashCode();

    @Override
    public int getKind() {
        return typeId;
    }
}
