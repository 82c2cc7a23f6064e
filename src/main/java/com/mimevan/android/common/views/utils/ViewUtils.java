/*
 * Static view helpers grouped by topic, where each group has one method that does the work and the
 * others forward to it. Keyboard calls use the input method service from the application context.
 * Theme lookups go through resolveResourceId. Tinted drawables come from getTintedDrawable, which
 * HtmlImageGetter and the icon setters share. Compound drawable setters read the current four
 * drawables and replace one, giving it intrinsic bounds when it has none. The size helpers convert
 * dp and sp with the given display metrics and build square measure specs.
 */
package com.mimevan.android.common.views.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.widgets.LoaderView;

import java.io.File;

/**
 * Helpers for views: keyboard, theme attributes, tinted drawables, compound drawables and sizes.
 * Several screens call the same helper under different names; those names are kept side by side.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    //-- Keyboard

    /**
     * Hides the soft keyboard shown for the view's window. A null view (e.g. a fragment without
     * a view) is ignored.
     */
    public static void hideKeyboard(@Nullable View view) {
        if (view != null) {
            // The window token ties the request to the window the view is attached to.
            hideKeyboard(view.getWindowToken());
        }
    }

    public static void hideKeyboard(IBinder windowToken) {
        // Flags 0 hides the keyboard however it was shown.
        inputMethodManager().hideSoftInputFromWindow(windowToken, 0);
    }

    public static void hideKeyboardByToken(IBinder windowToken) {
        // Forwards to hideKeyboard(IBinder).
        hideKeyboard(windowToken);
    }

    /**
     * Focuses the view and asks for the soft keyboard.
     */
    public static void showKeyboard(@NonNull View view) {
        // Focus comes first because the input method serves the focused view; without it the
        // keyboard request has nothing to attach to.
        view.requestFocus();
        // SHOW_IMPLICIT marks the request as not made directly by the user, and the system may not
        // show the keyboard for it.
        inputMethodManager().showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private static InputMethodManager inputMethodManager() {
        // The application context is used, so the helpers work without an activity; the manager is
        // fetched on every call.
        return (InputMethodManager) BaseApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    //-- Theme attributes

    /**
     * The resource id a theme attribute points at, e.g. the drawable of loginScreenBg; 0 when the
     * theme doesn't set it.
     */
    public static int resolveResourceId(@NonNull Context context, int attrId) {
        TypedValue value = new TypedValue();
        // true follows references to the final resource. When the theme doesn't set the attribute,
        // value keeps the 0 resourceId of a new TypedValue, which is where the 0 result comes
        // from.
        context.getTheme().resolveAttribute(attrId, value, true);
        return value.resourceId;
    }

    /** Same as resolveResourceId. */
    public static int resolveAttrResource(@NonNull Context context, int attrId) {
        // Forwards to resolveResourceId.
        return resolveResourceId(context, attrId);
    }

    /** Same as resolveResourceId. */
    public static int resolveAttrResourceId(@NonNull Context context, int attrId) {
        // Forwards to resolveResourceId.
        return resolveResourceId(context, attrId);
    }

    /** Same as resolveResourceId. */
    public static int resolveThemeResource(@NonNull Context context, int attrId) {
        // Forwards to resolveResourceId.
        return resolveResourceId(context, attrId);
    }

    /** Same as resolveResourceId. */
    public static int getResourceIdFromAttr(@NonNull Context context, int attrId) {
        // Forwards to resolveResourceId.
        return resolveResourceId(context, attrId);
    }

    /** Same as resolveResourceId: the drawable resource the attribute points at. */
    public static int loadDrawable(@NonNull Context context, int attrId) {
        // Returns the resource id only, not a Drawable; the caller still has to load it.
        return resolveResourceId(context, attrId);
    }

    //-- Drawables

    /**
     * Loads the drawable tinted with the colour resource (a colour or a colour state list). A
     * colour of 0 leaves it untinted and a drawable of 0 gives null. With mutate the tint stays on
     * this instance; otherwise it goes to the state shared by every drawable of that resource.
     */
    @Nullable
    public static Drawable getTintedDrawable(@NonNull Context context, int drawableRes, int colorRes, boolean mutate) {
        // 0 is the missing-resource value from getIdentifier and resolveResourceId, so both lead
        // to null here.
        if (drawableRes == 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (mutate) {
            // mutate must come before tinting so the tint is applied to this instance's own state.
            drawable = drawable.mutate();
        }
        if (colorRes != 0) {
            // wrap makes setTintList work on older platform versions; the wrapped drawable is what
            // gets returned.
            drawable = DrawableCompat.wrap(drawable);
            // getColorStateList also accepts a plain colour resource, which gives a single-colour
            // list that applies in every state.
            DrawableCompat.setTintList(drawable, ContextCompat.getColorStateList(context, colorRes));
        }
        return drawable;
    }

    /** getTintedDrawable with mutate, so other users of the resource keep their own colour. */
    @Nullable
    public static Drawable getTintedDrawable(@NonNull Context context, int drawableRes, int colorRes) {
        // Always mutates, so tinting one icon leaves other icons of the same resource as they
        // were.
        return getTintedDrawable(context, drawableRes, colorRes, true);
    }

    /** Same as getTintedDrawable(Context, int, int). */
    @Nullable
    public static Drawable getTintedIcon(@NonNull Context context, int drawableRes, int colorRes) {
        return getTintedDrawable(context, drawableRes, colorRes);
    }

    /** Same as getTintedDrawable(Context, int, int). */
    @Nullable
    public static Drawable loadTintedDrawable(@NonNull Context context, int drawableRes, int colorRes) {
        return getTintedDrawable(context, drawableRes, colorRes);
    }

    /** Same as getTintedDrawable(Context, int, int). */
    @Nullable
    public static Drawable tintDrawable(@NonNull Context context, int drawableRes, int colorRes) {
        return getTintedDrawable(context, drawableRes, colorRes);
    }

    /** Same as getTintedDrawable(Context, int, int). */
    @Nullable
    public static Drawable tintedDrawable(@NonNull Context context, int drawableRes, int colorRes) {
        return getTintedDrawable(context, drawableRes, colorRes);
    }

    /**
     * Sets the bounds to the drawable's intrinsic size; null is ignored.
     */
    public static void applyIntrinsicBounds(@Nullable Drawable drawable) {
        if (drawable != null) {
            // A drawable with no intrinsic size reports -1 for it, so its bounds come out empty
            // here.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    /** Same as applyIntrinsicBounds. */
    public static void setIntrinsicBounds(@Nullable Drawable drawable) {
        applyIntrinsicBounds(drawable);
    }

    /** Same as applyIntrinsicBounds. */
    public static void setDefaultBounds(@Nullable Drawable drawable) {
        applyIntrinsicBounds(drawable);
    }

    /** Same as applyIntrinsicBounds. */
    public static void prepareDrawable(@Nullable Drawable drawable) {
        applyIntrinsicBounds(drawable);
    }

    /**
     * Starts the image's drawable when it is an animation (e.g. an animation-list).
     */
    public static void startAnimation(@NonNull ImageView imageView) {
        // A null or non-animated drawable is skipped by start.
        start(imageView.getDrawable());
    }

    /**
     * Starts the loader's animation; a loader that isn't bound yet is ignored.
     */
    public static void setupLoader(@Nullable LoaderView loaderView) {
        if (loaderView != null) {
            // The indeterminate drawable is the one that animates while loading.
            start(loaderView.getIndeterminateDrawable());
        }
    }

    private static void start(Drawable drawable) {
        // instanceof is false for null, so a missing drawable needs no extra check.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    public static void setBackground(@NonNull View view, @Nullable Drawable background) {
        // ViewCompat picks the setter that the running platform version supports.
        ViewCompat.setBackground(view, background);
    }

    //-- Compound drawables of text views. The other three drawables are kept. A drawable without
    //-- bounds gets its intrinsic size; null removes the drawable on that side.

    public static void setStartDrawable(@NonNull TextView view, @Nullable Drawable drawable) {
        // Relative order is start, top, end, bottom; start is on the right in right-to-left
        // layouts.
        Drawable[] drawables = view.getCompoundDrawablesRelative();
        // setCompoundDrawablesRelative draws each drawable at its own bounds, which is why
        // withBounds runs first.
        view.setCompoundDrawablesRelative(withBounds(drawable), drawables[1], drawables[2], drawables[3]);
    }

    public static void setEndDrawable(@NonNull TextView view, @Nullable Drawable drawable) {
        // Index 2 is the end drawable; the start, top and bottom ones are passed back unchanged.
        Drawable[] drawables = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelative(drawables[0], drawables[1], withBounds(drawable), drawables[3]);
    }

    public static void setLeftDrawable(@NonNull TextView view, @Nullable Drawable drawable) {
        // Absolute order is left, top, right, bottom, so left and right stay fixed whatever the
        // layout direction.
        Drawable[] drawables = view.getCompoundDrawables();
        view.setCompoundDrawables(withBounds(drawable), drawables[1], drawables[2], drawables[3]);
    }

    public static void setRightDrawable(@NonNull TextView view, @Nullable Drawable drawable) {
        // Index 2 is the right drawable; left, top and bottom are passed back unchanged.
        Drawable[] drawables = view.getCompoundDrawables();
        view.setCompoundDrawables(drawables[0], drawables[1], withBounds(drawable), drawables[3]);
    }

    private static Drawable withBounds(@Nullable Drawable drawable) {
        // Only empty bounds are replaced, so sizes set by the caller, such as a scaled flag, are
        // kept; e.g. an unbounded 24x24 drawable gets 0,0,24,24.
        if (drawable != null && drawable.getBounds().isEmpty()) {
            applyIntrinsicBounds(drawable);
        }
        return drawable;
    }

    /** Same as setStartDrawable. */
    public static void setDrawableStart(@NonNull TextView view, @Nullable Drawable drawable) {
        // Forwards to setStartDrawable.
        setStartDrawable(view, drawable);
    }

    /** Same as setStartDrawable. */
    public static void setLeadingIcon(@NonNull TextView view, @Nullable Drawable drawable) {
        // Forwards to setStartDrawable.
        setStartDrawable(view, drawable);
    }

    /** Same as setStartDrawable. */
    public static void setFlagIcon(@NonNull TextView view, @Nullable Drawable drawable) {
        // Forwards to setStartDrawable.
        setStartDrawable(view, drawable);
    }

    /** Same as setStartDrawable. */
    public static void setIconDrawable(@NonNull TextView view, @Nullable Drawable drawable) {
        // Forwards to setStartDrawable.
        setStartDrawable(view, drawable);
    }

    /** Same as setStartDrawable. */
    public static void setDrawable(@NonNull TextView view, @Nullable Drawable drawable) {
        // Forwards to setStartDrawable.
        setStartDrawable(view, drawable);
    }

    /** Same as setEndDrawable. */
    public static void setDrawableEnd(@NonNull TextView view, @Nullable Drawable drawable) {
        // Forwards to setEndDrawable.
        setEndDrawable(view, drawable);
    }

    /** Same as setEndDrawable. */
    public static void setTrailingIcon(@NonNull TextView view, @Nullable Drawable drawable) {
        // Forwards to setEndDrawable.
        setEndDrawable(view, drawable);
    }

    /** Same as setEndDrawable. */
    public static void setValidityIcon(@NonNull TextView view, @Nullable Drawable drawable) {
        // Forwards to setEndDrawable.
        setEndDrawable(view, drawable);
    }

    /**
     * Puts the drawable, tinted with the colour resource (0: untinted), at the end of the view.
     */
    public static void setTrailingIcon(@NonNull TextView view, int drawableRes, int colorRes) {
        // A drawable of 0 gives null, which removes the end drawable.
        setEndDrawable(view, getTintedDrawable(view.getContext(), drawableRes, colorRes));
    }

    /**
     * Puts the drawable, tinted with the colour resource (0: untinted), at the start of the view;
     * a drawable of 0 removes it.
     */
    public static void setIcon(@NonNull TextView view, int drawableRes, int colorRes) {
        // The drawable is mutated before tinting, so the tint stays on this view's icon.
        setStartDrawable(view, getTintedDrawable(view.getContext(), drawableRes, colorRes));
    }

    /** Same as setIcon. */
    public static void applyIcon(@NonNull TextView view, int drawableRes, int colorRes) {
        // Forwards to setIcon.
        setIcon(view, drawableRes, colorRes);
    }

    /** Same as setIcon. */
    public static void setTextIcon(@NonNull TextView view, int drawableRes, int colorRes) {
        // Forwards to setIcon.
        setIcon(view, drawableRes, colorRes);
    }

    /** Same as setIcon. */
    public static void setTintedDrawable(@NonNull TextView view, int drawableRes, int colorRes) {
        // Forwards to setIcon.
        setIcon(view, drawableRes, colorRes);
    }

    /**
     * Shows the drawable tinted with the colour resource (note the order: colour first); a
     * drawable of 0 clears the image.
     */
    public static void setImageIcon(@NonNull ImageView view, int colorRes, int drawableRes) {
        // getTintedDrawable takes the drawable first, so the two ids are passed in swapped order
        // here.
        view.setImageDrawable(getTintedDrawable(view.getContext(), drawableRes, colorRes));
    }

    /**
     * Forces drawables changed in place to be drawn again.
     */
    public static void refreshDrawables(@NonNull TextView view) {
        // invalidate only schedules a redraw; bounds and layout stay as they are.
        view.invalidate();
    }

    //-- Sizes

    /**
     * Whole pixels for the dp value, rounded: 5dp is 10 px at density 2.
     */
    public static int dpToPx(float dp, @NonNull DisplayMetrics metrics) {
        // Rounded to the nearest pixel: 1.5dp at density 1.5 is 2.25, giving 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics));
    }

    /**
     * Pixels for the sp value, following the user's font scale.
     */
    public static float spToPx(float sp, @NonNull DisplayMetrics metrics) {
        // Not rounded: the sp value times density times font scale, e.g. 14sp at density 2 with
        // scale 1.15 gives 32.2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics);
    }

    /**
     * An exact spec for a square: the smaller of the two sizes, where a side left unspecified
     * doesn't count. With both unspecified the width's size is used.
     */
    public static int getSquareMeasureSpec(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int size;
        // Height is checked first, so with both sides unspecified the width wins.
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            size = width;
        } else if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
            size = height;
        } else {
            // E.g. width AT_MOST 500 and height EXACTLY 300 give an EXACTLY 300 spec for both
            // sides.
            size = Math.min(width, height);
        }
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }

    public static Display getDefaultDisplay() {
        // The application context is used, so no activity is needed.
        return ((WindowManager) BaseApplication.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    //-- Files

    /**
     * Creates the directory and any missing parents; an existing one is left as it is.
     */
    public static void ensureDirectory(@NonNull String path) {
        // The result of mkdirs is not checked, so nothing is reported when the directory can't be
        // created; callers that need it must check it themselves.
        new File(path).mkdirs();
    }
}
