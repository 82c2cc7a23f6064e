/*
 * PopupWindow that fades a colour over a chosen FrameLayout of the activity while it is shown and
 * hides a given menu item. Every show variant calls the superclass and then applyDim. Dismissal
 * always reaches onDismiss, because the window registers itself as its own dismiss listener.
 * onDismiss removes the dim, restores the menu item and forwards to any listener the caller set.
 * DimPopupBuilder creates the window in setContentView, and its other setters write into that
 * window, so setContentView must come first.
 */
package com.mimevan.android.common.widgets.popup;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.resources.AppResources;

public class DimPopupWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private FrameLayout dimLayout;
    /**
     * Read when the popup is shown, so setDimColor must be called before show to affect the next
     * dim.
     */
    @ColorInt private int dimColor;
    private MenuItem menuItem;
    private OnDismissListener dismissListener;

    public DimPopupWindow(@NonNull View contentView, int width, int height) {
        super(contentView, width, height);
        setupWindow(contentView.getContext());
    }

    public static DimPopupBuilder newBuilder(Activity activity) {
        return new DimPopupBuilder(activity);
    }

    @Override public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        applyDim();
    }

    @Override public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        applyDim();
    }

    @Override public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        applyDim();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        applyDim();
    }

    private void setupWindow(Context context) {
        // The default dim colour comes from the theme attribute popupBgColor resolved against the
        // content view's context.
        dimColor = ResourcesCompat.getColor(BaseApplication.getContext().getResources(),
                ViewUtils.resolveResourceId(context, AppResources.AttrIds.popupBgColor), BaseApplication.getContext().getTheme());
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(android.R.style.Animation_Dialog);
        // Uses super, because this class's own setOnDismissListener only stores the caller's
        // listener.
        super.setOnDismissListener(this);
    }

    private void applyDim() {
        if (dimLayout != null) {
            final ColorDrawable dimDrawable = new ColorDrawable(dimColor);
            // The dim colour's alpha starts at 0 on each show so the fade always starts from
            // transparent. The fade takes half the system short animation time, e.g. 200 ms gives 100 ms.
            dimDrawable.setAlpha(0);
            // The foreground is set 50 ms after the show call rather than immediately; the fade
            // then animates the drawable's alpha from 0 to 255.
            dimLayout.postDelayed(new Runnable() {
                @Override public void run() {
                    dimLayout.setForeground(dimDrawable);
                    ObjectAnimator.ofInt(dimDrawable, "alpha", 0, 255).setDuration(BaseApplication.getContext().getResources()
                            .getInteger(android.R.integer.config_shortAnimTime) / 2).start();
                }
            }, 50);
        }

        // Runs even without a dim layout, so the menu item is hidden on every show.
        setMenuItemVisible(false);
    }

    private void setDimLayout(FrameLayout dimLayout) {
        this.dimLayout = dimLayout;
    }

    private void setMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
    }

    public void setDimColor(@ColorInt int dimColor) {
        this.dimColor = dimColor;
    }

    /**
     * Stores the listener instead of replacing the window's registration, so dim removal and menu
     * restoring still run before the caller's listener.
     */
    @Override public void setOnDismissListener(OnDismissListener onDismissListener) {
        dismissListener = onDismissListener;
    }

    @Override public void onDismiss() {
        if (dimLayout != null) {
            // Removing the foreground is posted to the dim layout's queue, so it runs after any
            // pending show Runnable already in that queue.
            dimLayout.post(new Runnable() {
                @Override public void run() {
                    dimLayout.setForeground(null);
                }
            });
        }
        setMenuItemVisible(true);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private void setMenuItemVisible(boolean visible) {
        if (menuItem != null) {
            menuItem.setVisible(visible);
            View view = MenuItemCompat.getActionView(menuItem);
            if (view != null) {
                // The action view fades over the full short animation time, twice the dim fade's
                // duration.
                ViewCompat
                        .animate(view).alpha(visible ? 1f : 0f)
                        .setDuration(BaseApplication.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime))
                        .start();
            }
        }
    }

    public static class DimPopupBuilder {
        private DimPopupWindow popupWindow;
        private Activity activity;

        public DimPopupBuilder(Activity activity) {
            this.activity = activity;
        }

        public DimPopupBuilder setContentView(View contentView) {
            // The window fills the width, wraps its content's height and is focusable. A content
            // view implementing PopupWindowHost is given the window before anything else is set.
            popupWindow = new DimPopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            if (contentView instanceof PopupWindowHost) {
                ((PopupWindowHost) contentView).setPopupWindow(popupWindow);
            }
            return this;
        }

        public DimPopupBuilder setDimLayoutId(int dimLayoutId) {
            // Has an effect only when called before build and only when the id resolves to a
            // FrameLayout; otherwise the popup is shown without a dim.
            if (activity != null) {
                View view = activity.findViewById(dimLayoutId);
                if (view instanceof FrameLayout) {
                    popupWindow.setDimLayout((FrameLayout) view);
                }
            }
            return this;
        }

        public DimPopupBuilder setMenuItem(MenuItem menuItem) {
            popupWindow.setMenuItem(menuItem);
            return this;
        }

        public DimPopupBuilder setDimColor(@ColorInt int dimColor) {
            popupWindow.setDimColor(dimColor);
            return this;
        }

        public PopupWindow build() {
            // Dropping the activity means the builder no longer holds it after build, and later
            // setDimLayoutId calls do nothing.
            activity = null;
            return popupWindow;
        }
    }

    public interface PopupWindowHost {
        public void setPopupWindow(PopupWindow popupWindow);
    }
}
