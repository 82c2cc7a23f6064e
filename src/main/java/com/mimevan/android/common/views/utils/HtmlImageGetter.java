/*
 * Html.ImageGetter that looks up each img src as a drawable resource name in the app's package. It
 * loads that drawable tinted through ViewUtils.getTintedDrawable, then sizes it either to the text
 * height or to its intrinsic size.
 */
package com.mimevan.android.common.views.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.text.Html;
import android.widget.TextView;

/**
 * Gives the img tags of a text view their drawables: src names a drawable resource of the app,
 * e.g. {@code <img src="ic_link_18dp"/>}, tinted with the colour resource (0: untinted). With
 * fitTextSize the image is scaled to the height of the view's text, otherwise it keeps its
 * intrinsic size. An unknown name gives null, for which Html shows its own placeholder.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private final TextView view;
    private final boolean fitTextSize;
    private final int tintResId;

    public HtmlImageGetter(@NonNull TextView view, boolean fitTextSize, @ColorRes int tintResId) {
        this.view = view;
        this.fitTextSize = fitTextSize;
        this.tintResId = tintResId;
    }

    @Override
    public Drawable getDrawable(String source) {
        Context context = view.getContext();
        // getIdentifier gives 0 for a name with no drawable; getTintedDrawable then returns null.
        int drawableRes = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
        // getTintedDrawable mutates the drawable, so the tint doesn't reach other users of the
        // same resource.
        Drawable drawable = ViewUtils.getTintedDrawable(context, drawableRes, tintResId);
        if (drawable != null) {
            // A drawable with no intrinsic height, which reports 0 or less, can't be scaled this
            // way and keeps its intrinsic bounds.
            if (fitTextSize && drawable.getIntrinsicHeight() > 0) {
                int height = (int) view.getTextSize();
                // Keeps the aspect ratio; multiplying before dividing keeps the integer result
                // close. E.g. a 48x24 drawable with a 36 px text size gets 72x36.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight(), height);
            } else {
                ViewUtils.applyIntrinsicBounds(drawable);
            }
        }
        return drawable;
    }
}
