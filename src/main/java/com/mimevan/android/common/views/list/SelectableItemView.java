/*
 * A checkable menu row built from a MenuItem2. bindItem sets the title, an optional text colour
 * list, a tinted icon and the background. It also sets an optional subtitle and red label, and
 * sizes the row to full width and itemHeight. Checking shows as a bold title and state_checked in
 * the drawable state, and notifies an optional listener. The view fields and itemHeight are
 * assigned outside this class; titleView must exist before binding or any drawable-state refresh.
 */
package com.mimevan.android.common.views.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevan.android.common.model.ItemConsumer;
import com.mimevan.android.common.model.ListItem;
import com.mimevan.android.common.model.MenuItem2;
import com.mimevan.android.common.model.TextOrResource;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.common.widgets.CheckableFrameLayout.OnCheckedChangeListener;

public class SelectableItemView extends RelativeLayout
        implements Checkable, ItemConsumer
{
    private static final String TAG = SelectableItemView.class.getName();
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};

    //-- Injected
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView extraView;

    protected ImageView iconView;

    protected int iconSize;
    protected int rowHeight;
    protected int padding;
    protected int itemHeight;

    private OnCheckedChangeListener checkListener;
    private boolean checked = false;

    //-- Constructors

    public SelectableItemView(Context context) {
        this(context, null);
    }

    public SelectableItemView(Context context, AttributeSet attrSet) {
        this(context, attrSet, 0);
    }

    public SelectableItemView(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SelectableItemView(Context context, AttributeSet attrSet, int defStyle, int defStyleRes) {
        super(context, attrSet, defStyle, defStyleRes);
    }

    protected void setupDefaults() {
    }

    //-- Configuration

    public void bindItem(MenuItem2 item) {
        titleView.setText(item.getTitle().resolveText(getContext()));
        Resources resources = getResources();

        // A colour id of 0 means no custom colour, so the title keeps whatever colour it already
        // has.
        if (item.getTextColorId() != 0) {
            ColorStateList colorStateList = resources.getColorStateList(item.getTextColorId());
            titleView.setTextColor(colorStateList);
        }

        int iconColorId = item.getIconTintColorId();
        int iconResId = item.getIconId();
        // Tint and icon ids are passed straight to ViewUtils, which decides how to apply them.
        ViewUtils.setImageIcon(iconView, iconColorId, iconResId);
        // The background id is applied as given; a value of 0 removes the background.
        setBackgroundResource(item.getBackgroundId());

        TextOrResource subtitle = item.getSubtitle();

        // subtitleView is optional in the layout. When present, it is shown only if the subtitle
        // exists and resolves to non-empty text, and is otherwise GONE.
        if (subtitleView != null) {
            if (subtitle != null && !TextUtils.isEmpty(subtitle.resolveText(getContext()))) {
                subtitleView.setVisibility(VISIBLE);
                subtitleView.setText(subtitle.resolveText(getContext()));
            }
            else {
                subtitleView.setVisibility(GONE);
            }
        }

        // An unattached view has no layout params, so RecyclerView params are created; otherwise
        // the existing ones are edited in place. setLayoutParams then applies them and requests a
        // layout.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
        }
        else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = itemHeight;
        }

        setLayoutParams(layoutParams);

        // extraView is optional too. It shows the red label when that label is non-empty, and is
        // otherwise GONE.
        if (extraView != null) {
            if (TextUtils.isEmpty(item.getRedLabel())) {
                extraView.setVisibility(GONE);
            }
            else {
                extraView.setVisibility(VISIBLE);
                extraView.setText(item.getRedLabel());
            }
        }

    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        // The title weight follows the checked state: bold when checked, normal otherwise.
        titleView.setTypeface(null, isChecked() ? Typeface.BOLD : Typeface.NORMAL);
    }

    @Override
    public void accept(ListItem listItem) {
        // The list item must be a MenuItem2, or the cast throws ClassCastException.
        bindItem((MenuItem2) listItem);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean check) {
        // The listener is called only on a real change, after the drawable state has been
        // refreshed.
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
        // Requests one extra slot so state_checked can be merged in without overflowing the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    //-- Event listeners

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Only one listener is kept; a new one replaces the old, and null stops notifications.
        this.checkListener = listener;
    }

    //-- Accessors/Mutators

    public TextView getTitleView() {
        // Gives callers direct access to the title, for example to restyle it after binding.
        return titleView;
    }
}
