package com.mimevan.android.common.model;

/**
 * List item that carries click and long-click listeners and matches every filter text.
 */
public class ClickableItem implements ListItem {

    private ItemClickListener clickListener;
    private ItemClickListener longClickListener;
    private int spanSize;

    @Override
    public int getKind() {
        // Uses the runtime class, so each subclass gets its own kind value.
        return this.getClass().hashCode();
    }

    @Override
    public int getDepth() {
        return spanSize;
    }

    @Override
    public ItemClickListener getPrevious() {
        return clickListener;
    }

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Returns the long-click listener, while getPrevious returns the click listener.
     */
    @Override
    public ItemClickListener getNext() {
        return longClickListener;
    }

    @Override
    public boolean matches(CharSequence sequence) {
        return true;
    }

}
