/*
 * A list cell for the "add card" entry. It is a frame layout whose content comes entirely from its
 * layout resource, obtained through inflate. It takes part in the item-consumer contract, but
 * accept ignores the item, so every instance looks the same whatever it is bound to.
 */
package com.mimevan.android.common.views.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.model.ItemConsumer;
import com.mimevan.android.common.model.ListItem;

public class AddCardView extends FrameLayout
        implements ItemConsumer
{

    public AddCardView(Context context) {
        super(context);
    }

    public AddCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AddCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static AddCardView inflate(Context context, ViewGroup parent) {
        // Inflates with attachToRoot false, so parent only supplies layout params and the caller
        // adds the view itself. The cast assumes the layout's root element is this class.
        return (AddCardView)LayoutInflater.from(context).inflate(AppResources.LayoutIds.view_t_add_card, parent, false);
    }

    @Override
    public void accept(ListItem item) {
    }
}
