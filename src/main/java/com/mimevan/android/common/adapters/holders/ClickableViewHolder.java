package com.mimevan.android.common.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Checkable;

import com.mimevan.android.common.model.ItemClickListener;
import com.mimevan.android.common.model.ItemConsumer;
import com.mimevan.android.common.model.ListItem;

/**
 * ClickableViewHolder usually gets item cell's view and fills it with data using
 * {@link ItemConsumer}
 * It sets up item click listeners which are specified in {@link ListItem}
 */
public class ClickableViewHolder<V extends View & ItemConsumer> extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Replaced on every bind, so clicks always report the item and position from the latest bind.
     */
    protected ListItem item;
    protected final V view;
    /**
     * Position captured at bind time and passed unchanged to both listeners.
     */
    private int position;
    private boolean checked;

    /**
     * The holder registers itself as click and long-click listener once; bind only swaps the item
     * and position.
     */
    public ClickableViewHolder(V view) {
        super(view);
        this.view = view;
        this.view.setOnClickListener(this);
        this.view.setOnLongClickListener(this);
    }


    public void bind(ListItem item, int position) {
        this.item = item;
        this.position = position;

        // The checked state comes from this holder's own flag, not from the item.
        if (itemView instanceof Checkable) {
            ((Checkable) itemView).setChecked(getChecked());
        }

        // Clickable only when getPrevious supplies a listener; long-clickable only when getNext
        // does.
        view.setClickable(item.getPrevious() != null);
        view.setLongClickable(item.getNext() != null);

        //binds new content to view
        view.accept(item);
    }

    /**
     * Forwards a click to the item's click listener, if one is set.
     */
    @Override
    public void onClick(View view) {
        if (view != null) {
            ItemClickListener listener = item.getPrevious();
            if (listener != null) {
                listener.onItemClick(view, position, item);
            }
        }
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Forwards a long click to the item's long-click listener, if one is set.
     */
    @Override
    public boolean onLongClick(View view) {
        // Returning false when no listener is set leaves the long click unconsumed.
        boolean handled = false;
        if (view != null) {
            ItemClickListener listener = item.getNext();
            if (listener != null) {
                listener.onItemClick(view, position, item);
                handled = true;
            }
        }
        return handled;
    }
}
