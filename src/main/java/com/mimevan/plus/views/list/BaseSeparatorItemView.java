/*
 * Binds a SeparatorModel into a list separator row: the background colour resource, an optional
 * title and subtitle, and the root view's height. A subclass assigns titleView, contentView and
 * rootView after inflation, and they must be set before bind.
 */
package com.mimevan.plus.views.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevan.plus.R;
import com.mimevan.plus.model.SeparatorModel;

public class BaseSeparatorItemView extends LinearLayout{


    private static final Class<?> selfClass = BaseSeparatorItemView.class;

    protected TextView titleView;
    protected TextView contentView;
    protected RelativeLayout rootView;

    public BaseSeparatorItemView(Context context) {
        super(context);
    }

    public BaseSeparatorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public BaseSeparatorItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public BaseSeparatorItemView(Context context,AttributeSet attrs,int defStyleAttr,int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void bind(@NonNull SeparatorModel model){
        setBackgroundResource(model.getColorRes());
        // A non-null title shows both text views at the fixed dimension height. A null title hides
        // both and uses the model's height in pixels.
        if (model.getText() != null){
            titleView.setText(model.getText());
            contentView.setText(model.getSubtitle());
            titleView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            rootView.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.x);
        } else {
            titleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            rootView.getLayoutParams().height = model.getHeight();
        }
        // Reassigning the same params object makes the view request a new layout. Changing the
        // height field alone would not.
        rootView.setLayoutParams(rootView.getLayoutParams());
    }

    public void setTitleStyle(int style){
        // A null typeface lets TextView pick the default family in the given style, such as
        // Typeface.BOLD.
        titleView.setTypeface(null, style);
    }
}
