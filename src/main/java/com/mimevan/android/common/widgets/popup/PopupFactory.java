/*
 * Creates a PositionedPopupWindow sized to the display width and dims a container of the activity
 * while it exists. The content view is measured first so its height can serve as the popup's
 * overflow offset. A content view implementing PopupWindowReceiver is handed the popup. The dim is
 * applied at creation by replacing the container's foreground. The dismiss listener puts back the
 * saved foreground and then runs the caller's callback.
 */
package com.mimevan.android.common.widgets.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.mimevan.android.resources.AppResources;

@SuppressWarnings({"UnusedParameters", "SuspiciousNameCombination"})
public class PopupFactory {
    public static PopupWindow createPopup(View view, Activity activity, Runnable dismissCallback) {
        // Uses 0x50 as the dim drawable's alpha on the 0 to 255 scale.
        return createPopupWithDim(view, activity, 0x50, dismissCallback);
    }

    public static PopupWindow createPopupWithDim(final View view, final Activity activity, int windowDimAlpha, final Runnable dismissCallback) {
        int width = ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        int w = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int h = (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) ?
                View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.AT_MOST) :
                View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.EXACTLY);
        // The exact display width lets the measured height reflect how the content wraps at full
        // width.
        view.measure(w, h);
        float defaultOffset = View.MeasureSpec.getSize(view.getMeasuredHeight());

        // The measured height becomes the offset PositionedPopupWindow adds below the anchor to
        // decide whether the popup fits on screen.
        final PositionedPopupWindow popup = new PositionedPopupWindow(
                view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true,
                defaultOffset
        );

        if (view instanceof PopupWindowReceiver) {
            ((PopupWindowReceiver) view).attachPopup(popup);
        }

        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setAnimationStyle(android.R.style.Animation_Dialog);

        // Dimming background
        Drawable originalForeground = null;
        // tabWrapper is tried first and left_container only if it is absent; with neither, no dim
        // is applied and dismissal only runs the callback.
        FrameLayout layout = (FrameLayout) activity.findViewById(AppResources.ViewIds.tabWrapper);
        if (layout == null) {
            layout = (FrameLayout) activity.findViewById(AppResources.ViewIds.left_container);
        }
        if (layout != null) {
            // Saved so dismissal restores what the container had, including null, rather than just
            // clearing the dim.
            originalForeground = layout.getForeground();
            layout.setForeground(activity.getResources().getDrawable(AppResources.DrawableIds.shape_window_dim));
            layout.getForeground().setAlpha(windowDimAlpha);
        }
        // /Dimming background

        final FrameLayout dimLayout = layout;
        final Drawable finalOriginalForeground = originalForeground;
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dimLayout != null) {
                    dimLayout.setForeground(finalOriginalForeground);
                }

                if (dismissCallback != null) {
                    dismissCallback.run();
                }
            }
        });
        return popup;
    }
}
