/*
 * Adapts an arbitrary value into a ListItem at depth zero. Text filtering is delegated to the
 * value when it implements TextFilter.
 */
package com.mimevan.android.common.model;

public class ListItemHolder<T> implements ListItem {
    public static final int CLASS_ID = ListItemHolder.class.hashCode();


    private T value;
    private ItemClickListener<ListItemHolder<T>> previous;
    private ItemClickListener<ListItemHolder<T>> next;

    public ListItemHolder(T value) {
        this.value = value;
    }

    @Override
    public int getKind() {
        // Uses the hash of the runtime class, so a subclass reports its own kind while a plain
        // holder reports CLASS_ID.
        return this.getClass().hashCode();
    }

    @Override
    public int getDepth() {
        return 0;
    }

    @Override
    public ItemClickListener<ListItemHolder<T>> getPrevious() {
        return previous;
    }

    @Override
    public ItemClickListener getNext() {
        return next;
    }

    @Override
    public boolean matches(CharSequence constraint) {
        // Values that do not implement TextFilter, including null, never match any constraint.
        return value instanceof TextFilter ?
                ((TextFilter) value).matches(constraint) : false;
    }


    public void setPrevious(ItemClickListener<ListItemHolder<T>> listener) {
        this.previous = listener;
    }

    public T getValue() {
        return value;
    }

}
