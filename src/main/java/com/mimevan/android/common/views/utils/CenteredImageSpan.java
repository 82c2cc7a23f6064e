/*
 * Draws an ImageSpan's drawable centred between the line's top and bottom instead of sitting on
 * the baseline.
 */
package com.mimevan.android.common.views.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

/**
 * An image span drawn in the vertical middle of its line instead of on the baseline.
 */
public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(@NonNull Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        // The drawable's bounds decide both the centring and what is drawn, so they must be set
        // before the text is drawn; HtmlImageGetter and CountryIcons set them.
        Drawable drawable = getDrawable();
        // save and restore undo the translate, so text and spans drawn after this one keep their
        // positions.
        canvas.save();
        // e.g. a 20 px image in a line from 0 to 40 is drawn from 10 to 30.
        canvas.translate(x, top + (bottom - top - drawable.getBounds().height()) / 2);
        drawable.draw(canvas);
        canvas.restore();
    }
}
