/*
 * Image button that can replace its image with a tinted copy built from two XML attributes of the
 * ImageButtonTint styleable. Each constructor that receives attributes applies the tint right
 * after the superclass is built; the context-only constructor leaves the image as it is.
 */
package com.mimevan.plus.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.resources.AppResources;

public class ImageButtonTint extends ImageButton {
    public ImageButtonTint(Context context) {
        super(context);
    }

    public ImageButtonTint(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyTint(context, attrs);
    }

    public ImageButtonTint(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        applyTint(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ImageButtonTint(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        applyTint(context, attrs);
    }

    private void applyTint(@NonNull Context context, AttributeSet attrs) {
        Resources.Theme theme = context.getTheme();

        // Index 1 holds the source drawable id and index 0 the tint id, and 0 stands for an
        // attribute that is not set.
        TypedArray a = theme.obtainStyledAttributes(attrs, AppResources.Styleables.ImageButtonTint, 0, 0);

        int srcId = 0;
        int tintId = 0;

        try {
            srcId = a.getResourceId(1, 0);
            tintId = a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }

        // Both ids must be set; otherwise the image from the superclass stays.
        if (tintId != 0 && srcId != 0) {
            setImageDrawable(ViewUtils.loadTintedDrawable(getContext(), srcId, tintId));
        }
    }
}
