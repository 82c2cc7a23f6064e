/*
 * Checkable frame that flips between an up and a down arrow as its checked state changes.
 * initDrawables tints both arrows white and makes the view its own click listener, so each click
 * toggles the inherited checked state. refreshDrawableState then shows the up arrow when checked
 * and the down arrow otherwise. initDrawables must run before the first refresh, and arrowIcon
 * must already point at an ImageView, because none of the constructors sets up either one.
 */
package com.mimevan.plus.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.common.widgets.CheckableFrameLayout;
import com.mimevan.plus.R;

public class ArrowToggleView extends CheckableFrameLayout implements View.OnClickListener {

    public ArrowToggleView (final Context context) {
        super(context);
    }

    public ArrowToggleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ArrowToggleView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArrowToggleView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Protected view slots that nothing in this class assigns; of them, only arrowIcon is read
     * here.
     */
    protected ImageView arrowIcon;
    protected TextView summaryText;
    protected TextView detailText;
    protected TextView titleText;
    protected TextView valueText;

    private Drawable arrowUpDrawable;
    private Drawable arrowDownDrawable;


    protected void initDrawables() {
        arrowUpDrawable = ViewUtils.getTintedDrawable(getContext(), R.drawable.ic_arrow_up_18dp, android.R.color.white);
        arrowDownDrawable = ViewUtils.getTintedDrawable(getContext(), R.drawable.ic_arrow_down_18dp, android.R.color.white);
        this.setOnClickListener(this);
    }

    @Override
    public void refreshDrawableState() {
        // The arrow is chosen from isChecked on every refresh, so the icon follows the current
        // checked state rather than keeping the one it had at setup.
        arrowIcon.setImageDrawable(isChecked() ? arrowUpDrawable :arrowDownDrawable);
        super.refreshDrawableState();
    }

    @Override
    public void onClick(View view) {
        this.toggle();
    }

}
