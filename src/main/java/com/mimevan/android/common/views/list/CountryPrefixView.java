/*
 * A checkable list row for picking a country dialing prefix. It shows the country's flag, the
 * country name in the app's language, and the prefix with a leading plus sign. The checked flag is
 * mirrored into the drawable state as state_checked, so selector drawables in the layout react to
 * selection. Instances come from inflate, and their view fields must be assigned before accept
 * runs.
 */
package com.mimevan.android.common.views.list;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.location.ServiceHolder;
import com.mimevan.android.common.model.ItemConsumer;
import com.mimevan.android.common.model.ListItemHolder;
import com.mimevan.android.common.views.util.CountryFlags;
import com.mimevan.api.CountryCodePrefix;

public class CountryPrefixView extends FrameLayout
        implements Checkable, ItemConsumer<ListItemHolder<CountryCodePrefix>>
{

    protected ImageView flagView;
    protected TextView nameView;
    protected TextView prefixView;

    /**
     * A single-entry state set, merged into the drawable state only while the row is checked.
     */
    private static final int[] CHECKED_STATE = { android.R.attr.state_checked };
    private boolean checked;

    public CountryPrefixView(Context context) {
        super(context);
    }

    public CountryPrefixView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountryPrefixView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CountryPrefixView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public static CountryPrefixView inflate(Context context, ViewGroup parent) {
        return (CountryPrefixView)LayoutInflater.from(context).inflate(AppResources.LayoutIds.template_country_prefix_view, parent, false);
    }

    @Override
    public void accept(ListItemHolder<CountryCodePrefix> item) {
        CountryCodePrefix prefix = item.getValue();
        // The name is looked up by country code in the app's chosen language, not the device
        // locale.
        String countryName = ServiceHolder.getCountries().countryName(prefix.getCountryCode(), BaseApplication.getLocaleHelper().getAppLanguage());

        // Universal Image Loader fetches the flag asynchronously from a URI built from the country
        // code, so the image may appear after accept returns.
        ImageLoader.getInstance().displayImage(CountryFlags.getFlagUri(prefix.getCountryCode()), flagView);
        nameView.setText(countryName);
        // For example, a prefix of 44 is shown as "+44".
        prefixView.setText("+" + prefix.getPrefix());
    }

    @Override
    public void setChecked(boolean check) {
        // Only a real change refreshes the drawable state, so setting the same value twice does no
        // redraw work.
        if (check != checked) {
            checked = check;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Requests one extra slot from the parent, which mergeDrawableStates needs to append
        // state_checked without overflowing the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }
}
