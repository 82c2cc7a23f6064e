/*
 * A checkable row showing one payment method's display name and icon. accept unwraps the list item
 * holder's value as a Payment2DisplayMethod and binds it, which also sizes the row to full width
 * and rowHeight. Checking the row bolds the title through refreshDrawableState, adds state_checked
 * to the drawable state, and notifies an optional listener. The text and image fields are not
 * assigned in this class and must be set before binding or any drawable-state refresh.
 */
package com.mimevan.android.common.views.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mimevan.android.common.model.ItemConsumer;
import com.mimevan.android.common.model.ListItem;
import com.mimevan.android.common.model.ListItemHolder;
import com.mimevan.android.common.widgets.CheckableFrameLayout.OnCheckedChangeListener;
import com.mimevan.api.Payment2DisplayMethod;

public class PaymentMethodView extends RelativeLayout
        implements Checkable, ItemConsumer
{
    private static final String TAG = PaymentMethodView.class.getName();
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    //-- Injected
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView extraView;

    protected ImageView iconView;

    protected int iconSize;
    protected int rowHeight;

    private OnCheckedChangeListener checkListener;
    private boolean checked = false;

    //-- Constructors

    public PaymentMethodView(Context context) {
        // The shorter constructors chain down to the three-argument one with no attributes and
        // default style 0.
        this(context, null);
    }

    public PaymentMethodView(Context context, AttributeSet attrSet) {
        this(context, attrSet, 0);
    }

    public PaymentMethodView(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PaymentMethodView(Context context, AttributeSet attrSet, int defStyle, int defStyleRes) {
        super(context, attrSet, defStyle, defStyleRes);
    }

    protected void setupDefaults() {
    }

    //-- Configuration

    private Payment2DisplayMethod method;

    public void bindMethod(Payment2DisplayMethod method)  {
        // The bound method is kept on the view; titleView and iconView must already be assigned.
        this.method = method;
        titleView.setText(method.getDisplayName());
        // The icon is loaded asynchronously from its URL and may appear after this method returns.
        ImageLoader.getInstance().displayImage(method.getIconUrl(), iconView);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        // A view not yet attached has no layout params, so new RecyclerView params are created.
        // Otherwise the existing params are edited in place, which keeps their type. Either way,
        // setLayoutParams below applies them and requests a new layout.
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
        }
        else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = rowHeight;
        }

        setLayoutParams(layoutParams);
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        // Ties the title weight to the checked state: bold when checked, normal otherwise.
        // titleView must be assigned before any state refresh.
        titleView.setTypeface(null, isChecked() ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public void accept(ListItem item) {
        // The item must be a ListItemHolder whose value is a Payment2DisplayMethod; anything else
        // throws ClassCastException.
        bindMethod((Payment2DisplayMethod)((ListItemHolder)item).getValue());
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean check) {
        // The listener fires only on an actual change, so repeated calls with the same value stay
        // silent.
        if (check != this.checked) {
            this.checked = check;
            refreshDrawableState();
            if (checkListener != null) {
                checkListener.onCheckedChanged(this.checked);
            }
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Requests one extra slot so state_checked can be appended without overflowing the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    //-- Event listeners

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Only one listener is kept; setting a new one replaces the old, and null stops
        // notifications.
        this.checkListener = listener;
    }

}
