/*
 * Generic list holder with an extra data slot of type D. Its kind is the runtime class hash code,
 * and its depth is always 0, whatever the subclass.
 */
package com.mimevan.android.common.model;

public class DataItem<T, D> extends ListItemHolder<T> {

    public static final int typeId = DataItem.class.hashCode();

    private D data;

    @Override
    public int getKind() {
        return this.getClass().hashCode();
    }

    @Override
    public int getDepth() {
        return 0;
    }

    public D getData() {
        return data;
    }

    protected DataItem() {
        super(null);
    }
}
