/*
 * A section header for a grouped country list. accept resolves the menu item's title to text,
 * renders it as HTML in headerView, and places the item's tinted icon beside it. The one- and
 * two-argument constructors paint the group background colour using the current theme. headerView
 * is not assigned here and must be set before accept runs.
 */
package com.mimevan.android.common.views.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.model.ItemConsumer;
import com.mimevan.android.common.model.MenuItem2;
import com.mimevan.android.common.views.utils.ViewUtils;

public class CountryGroupHeaderView extends FrameLayout
        implements ItemConsumer<MenuItem2>
{
    protected TextView headerView;

    public CountryGroupHeaderView(Context context) {
        this(context, null);
    }

    public CountryGroupHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(ResourcesCompat.getColor(getResources(),
                AppResources.Color.country_rates_group_background, getContext().getTheme()));
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CountryGroupHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CountryGroupHeaderView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public void accept(MenuItem2 arg) {
        // Converting the resolved title to a String and passing it through Html.fromHtml makes
        // markup in the title render as styling rather than as literal tags.
        headerView.setText(Html.fromHtml(arg.getTitle().resolveText(getContext()).toString()));
        ViewUtils.setTextIcon(headerView, arg.getIconId(), arg.getIconTintColorId());
    }
}
