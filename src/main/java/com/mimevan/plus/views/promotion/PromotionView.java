/*
 * Base for promotion content hosted in a MaterialDialog. Subclasses bind their views, call
 * initTouchListener so touches on the frame dismiss the dialog, and implement bindPromotion.
 * setDialog supplies the dialog that dismissDialog closes.
 */
package com.mimevan.plus.views.promotion;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.api.Promotion;

public abstract class PromotionView extends FrameLayout implements View.OnTouchListener {

    private static final Class<?> TAG = PromotionView.class;

    protected MaterialDialog dialog;

    protected ImageView closeButton;

    public PromotionView(Context context) {
        super(context);
    }

    protected void initTouchListener() {
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            dismissDialog();
        }
        // Returning true for every event, including ACTION_DOWN, is what lets the frame receive
        // the later ACTION_UP that dismisses the dialog.
        return true;
    }

    abstract public void bindPromotion(Promotion promotion);

    public void setDialog(MaterialDialog dlg) {
        this.dialog = dlg;
    }

    protected void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        } else {
            // When no dialog has been set, dismissal is reported to the log instead of throwing.
            AppLog.logErrorReport(TAG, "mDialog is null");
        }
    }
}
