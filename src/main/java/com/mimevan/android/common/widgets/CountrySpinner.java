/*
 * Specialises the generic spinner for Country items. The hint is shown in the value line in a hint
 * colour until a country is picked, then moves to the header while the value shows the country's
 * name. Selecting a country also loads its flag image at a size derived from the view's height and
 * draws it at the start of the value text.
 */
package com.mimevan.android.common.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.views.util.CountryFlags;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.api.Country;

/**
 * Class that represents a country spinner on a page. Based on BaseSpinner.
 */
public class CountrySpinner extends BaseSpinner<Country> {

    public CountrySpinner(Context context) {
        super(context);
    }

    public CountrySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountrySpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CountrySpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The superclass call updates the value text, the header and the error first; the flag is then
     * added or, when there is no URI or image, removed by passing a null drawable.
     */
    @Override
    public void setSelectedItem(@Nullable Country country) {
        super.setSelectedItem(country);

        BitmapDrawable countryIcon = null;
        String countryIsoCode = CountryFlags.getFlagUri(country);
        if (!TextUtils.isEmpty(countryIsoCode)) {
            // flag is a quarter of the view's height, with a 4:3 aspect ratio
            float iconHeightF = getHeight() * 0.25f;
            // For a height of 96 px, iconHeightF is 24, so the request is 31 x 24 px, since 1.3333
            // * 24 = 31.9992 truncates to 31.
            int iconHeight = (int) iconHeightF;
            int iconWidth = (int) (1.3333f * iconHeightF);
            // loadImageSync returns only once the bitmap is loaded, so the drawable is set before
            // this method ends; a null result leaves no flag.
            Bitmap iconBitmap = ImageLoader.getInstance().loadImageSync(countryIsoCode, new ImageSize(iconWidth, iconHeight));
            if (iconBitmap != null) {
                countryIcon = new BitmapDrawable(getResources(), iconBitmap);
                ViewUtils.setDefaultBounds(countryIcon);
            }
        }
        ViewUtils.setDrawableStart(valueView, countryIcon);
    }

    /**
     * With no selection, the whole hint is spanned in the hint colour; otherwise the country name
     * is returned.
     */
    @NonNull
    @Override
    public CharSequence getValue() {
        CharSequence ret;

        if (selectedItem == null) {
            SpannableString s = new SpannableString(hint);
            s.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(getResources(), AppResources.Color.mimevan_spinner_hint_color, getContext().getTheme())), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ret = s;

        } else {
            ret = selectedItem.getName();
        }

        return ret;
    }

    /**
     * The header stays empty until a country is chosen, so the hint appears in only one place at a
     * time.
     */
    @NonNull
    @Override
    public CharSequence getHeader() {
        CharSequence ret = "";

        if (selectedItem != null) {
            ret = hint;
        }

        return ret;
    }
}
