/*
 * Indeterminate progress bar whose spinner is a looping frame animation built from resources. In
 * each frame, a background image tinted with that frame's tint sits under an inner icon tinted
 * with foregroundTint. The inner icon is centered through layer insets adjusted by the configured
 * offsets. Both layers are drawn into bitmaps first. Frames come from the loaderImages and
 * loaderTints arrays read at construction, or from a later setLoaderImages call.
 */
package com.mimevan.android.common.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ProgressBar;

import com.mimevan.android.resources.AppResources.AttrIds;
import com.mimevan.android.resources.AppResources.StyleIds;
import com.mimevan.android.resources.AppResources.StyleableIds;
import com.mimevan.android.common.views.utils.ViewUtils;

/**
 * Loader view
 */

public class LoaderView extends ProgressBar {
    private static final String className = LoaderView.class.getName();

    /**
     * Inner rather than static, so the one-argument constructor can default tintResId to the
     * view's current foregroundTint.
     */
    public class LoaderFrame {
        public LoaderFrame(@DrawableRes int imageResId) {
            this.imageResId = imageResId;
            this.tintResId = foregroundTint;
        }

        public LoaderFrame(@DrawableRes int imageResId, @ColorRes int tintResId) {
            this.imageResId = imageResId;
            this.tintResId = tintResId;
        }

        @DrawableRes
        public int imageResId;
        @ColorRes
        public int tintResId;
    }


    private AnimationDrawable animation;
    private int foregroundTint;
    private int innerIconOffsetX;
    private int innerIconOffsetY;


    public LoaderView(Context context) {
        this(context, null);
    }

    public LoaderView(Context context, AttributeSet attrs) {
        // The default style attribute is loaderViewStyle, and constructors below 4 arguments fall
        // back to the Widget_LoaderView style.
        this(context, attrs, AttrIds.loaderViewStyle);
    }

    public LoaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle, StyleIds.Widget_LoaderView);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoaderView(Context context, AttributeSet attrs, int defStyle, int defStyleSec) {
        super(context, attrs, defStyle, defStyleSec);
        readAttributes(context, attrs, defStyle, defStyleSec);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleSec) {
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.LoaderView, defStyle, defStyleSec);
        innerIconOffsetX = array.getDimensionPixelOffset(StyleableIds.LoaderView_innerIconOffsetDpX, 0);
        innerIconOffsetY = array.getDimensionPixelOffset(StyleableIds.LoaderView_innerIconOffsetDpY, 0);
        // The inner icon tint defaults to the white color resource.
        foregroundTint = array.getResourceId(StyleableIds.LoaderView_foregroundTint, android.R.color.white);
        int bgResId = array.getResourceId(StyleableIds.LoaderView_bg, 0);
        int imagesResId = array.getResourceId(StyleableIds.LoaderView_loaderImages, 0);
        int tintsResId = array.getResourceId(StyleableIds.LoaderView_loaderTints, 0);
        // The animation is built only when bg, images and tints are all set. Otherwise the base
        // progress bar keeps its own indeterminate drawable.
        if (bgResId != 0 && imagesResId != 0 && tintsResId != 0) {
            TypedArray imagesArr = array.getResources().obtainTypedArray(imagesResId);
            TypedArray tintsArr = array.getResources().obtainTypedArray(tintsResId);
            LoaderFrame[] frames = new LoaderFrame[imagesArr.length()];
            for (int t = 0, n = imagesArr.length(); t < n; t++) {
                int imageIcon = imagesArr.getResourceId(t, 0);
                // Frame t pairs image t with tint t. The images array sets the frame count.
                int tintId = tintsArr.getResourceId(t, 0);
                frames[t] = new LoaderFrame(imageIcon, tintId);
            }
            imagesArr.recycle();
            tintsArr.recycle();
            setLoaderImages(new LoaderFrame(bgResId), frames);
        }
        array.recycle();
    }

    /**
     * Each call replaces the animation with a new one. null entries are logged and skipped.
     */
    public void setLoaderImages(@NonNull LoaderFrame bg, @NonNull LoaderFrame ... innerData) {
        if (innerData != null && bg != null) {
            animation = new AnimationDrawable();
            for (int i = 0; i < innerData.length; i++) {
                if (innerData[i] != null) {
                    Drawable frame = createFrame(bg.imageResId, innerData[i].tintResId, innerData[i].imageResId);
                    // AnimationDrawable durations are in milliseconds, so each frame lasts 300 ms.
                    // For example, four frames make a 1.2 s loop.
                    animation.addFrame(frame, 300);
                } else Log.e(className, "innerData[" + i + "] is null");
            }
        } else Log.e(className, "bg = " + bg + ", innerData is " + (innerData == null ? "null" : innerData));
        // Looping and indeterminate mode keep the frames cycling for as long as the bar is shown.
        animation.setOneShot(false);
        setIndeterminate(true);
        setIndeterminateDrawable(animation);
    }

    // tinted background with the inner icon centered on top, shifted by the configured offsets
    @NonNull
    private Drawable createFrame(@DrawableRes int bgResId, @ColorRes int tintResId, @DrawableRes int innerResId) {
        // The background takes the per-frame tint, and the inner icon always takes foregroundTint.
        Drawable bg = ViewUtils.getTintedDrawable(getContext(), bgResId, tintResId, true);
        Drawable inner = ViewUtils.getTintedDrawable(getContext(), innerResId, foregroundTint, true);
        int shiftX = getInnerIconOffsetX();
        int shiftY = getInnerIconOffsetY();
        int insetLR = (bg.getIntrinsicWidth() - inner.getIntrinsicWidth())/2 ;
        int insetTB = (bg.getIntrinsicHeight() - inner.getIntrinsicHeight())/2;
        LayerDrawable layers = new LayerDrawable(new Drawable[] {toBitmapDrawable(bg), toBitmapDrawable(inner)});
        // With a 48x48 bg, a 24x24 icon and offsets X = 4 and Y = 2, both base insets are 12. The
        // inner layer is then inset 16 left, 12 top, 12 right and 14 bottom: X is added to the
        // left inset and Y to the bottom inset.
        layers.setLayerInset(1, insetLR+shiftX, insetTB, insetLR, insetTB+shiftY);
        return layers;
    }

    @NonNull
    private BitmapDrawable toBitmapDrawable(@NonNull Drawable from) {
        // Bounds are set to the intrinsic size before drawing, so the whole drawable lands inside
        // the bitmap of the same size.
        ViewUtils.applyIntrinsicBounds(from);
        Bitmap bitmap = Bitmap.createBitmap(from.getIntrinsicWidth(), from.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        from.draw(new Canvas(bitmap));
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * createFrame calls these offset getters while the constructor is still running, before any
     * subclass fields are initialized.
     */
    protected int getInnerIconOffsetX() {
        return innerIconOffsetX;
    }

    protected int getInnerIconOffsetY() {
        return innerIconOffsetY;
    }
}
