/*
 * Builds a square flag icon for a list of country codes. Only the first code is used: it becomes a
 * flag URI through CountryFlags, the image loader decodes it, and the result is scaled to the
 * dimension's pixel size and given matching bounds.
 */
package com.mimevan.android.common.views.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mimevan.android.common.views.util.CountryFlags;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

/**
 * Icons for deals: the flag of the deal's first country as a square of the dimension's size. No
 * country, or one without a flag image, gives the default flag.
 */
public final class CountryIcons {

    private CountryIcons() {
    }

    @NonNull
    public static Drawable createIcon(@NonNull Context context, @Nullable List<String> countryCodes, @DimenRes int sizeRes) {
        // The dimension in whole pixels, e.g. 24dp at density 2 gives 48.
        int size = context.getResources().getDimensionPixelSize(sizeRes);
        // A null or empty list gives a null code, which CountryFlags turns into the default flag.
        String countryCode = countryCodes == null || countryCodes.isEmpty() ? null : countryCodes.get(0);
        // loadImageSync decodes on the calling thread and returns only when done. ImageSize is
        // just a target for decoding, so the bitmap may come back at another size.
        Bitmap flag = ImageLoader.getInstance().loadImageSync(CountryFlags.getFlagUri(countryCode), new ImageSize(size, size));
        // Forces the exact size, e.g. 48x48, whatever the decoded size; true turns on filtering
        // for smoother scaling.
        BitmapDrawable icon = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(flag, size, size, true));
        // Bounds are set so the icon can go straight into a span or a compound drawable without
        // more sizing.
        icon.setBounds(0, 0, size, size);
        return icon;
    }

    /** Same as createIcon. */
    @NonNull
    public static Drawable loadIcon(@NonNull Context context, @Nullable List<String> countryCodes, @DimenRes int sizeRes) {
        return createIcon(context, countryCodes, sizeRes);
    }

    /** Same as createIcon. */
    @NonNull
    public static Drawable loadCountryIcon(@NonNull Context context, @Nullable List<String> countryCodes, @DimenRes int sizeRes) {
        return createIcon(context, countryCodes, sizeRes);
    }
}
