/*
 * Provides a frame layout base for dialog content views. It holds an optional MaterialDialog that
 * the caller sets, plus an icon TextView that subclasses assign and applyIcon fills with a
 * jade-tinted drawable.
 */
package com.mimevan.android.common.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.views.utils.ViewUtils;

public class BaseDialogView extends FrameLayout {

    private com.afollestad.materialdialogs.MaterialDialog dialog;

    protected TextView iconView;

    public BaseDialogView(Context context) {
        super(context);
    }

    /**
     * Subclasses must assign iconView before calling this.
     */
    protected void applyIcon() {
        ViewUtils.setDrawable(iconView, ViewUtils.tintDrawable(getContext(), AppResources.DrawableIds.ic_join_60dp,
                AppResources.Color.jade));
    }

    public void setDialog(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The method does nothing before setDialog is called or while the dialog is hidden, so it can
     * be called at any time.
     */
    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
