/*
 * Before-recharge promotion built in code. create constructs the view and calls onFinishInflate,
 * which inflates the layout once and fires the view's own notifier. onViewChanged then binds the
 * close button, header, content, recharge button and footer, makes the recharge button close the
 * dialog, enables dismiss-on-touch for the frame and applies the fonts. The dialog to close comes
 * from setDialog, so callers must set it before a tap can arrive, or dismissal only logs an error.
 */
package com.mimevan.plus.views.promotion;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevan.plus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates R.layout.view_pomotion_free_mimevan_credit_before_recharge and binds it to the fields of
 * BeforeRechargePromotionBaseView.
 */
public final class BeforeRechargePromotionView extends BeforeRechargePromotionBaseView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public BeforeRechargePromotionView(Context context) {
        super(context);
        initNotifier();
    }

    public static BeforeRechargePromotionBaseView create(Context context) {
        BeforeRechargePromotionView instance = new BeforeRechargePromotionView(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // A repeated call only reaches super.onFinishInflate, because the flag limits inflation
        // and field binding to one pass.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.view_pomotion_free_mimevan_credit_before_recharge, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    // Registers this view as a listener on its own notifier, then restores the previous one
    private void initNotifier() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        closeButton = (ImageView) hasViews.internalFindViewById(R.id.promotion_close);
        headerText = (TextView) hasViews.internalFindViewById(R.id.promotion_header);
        contentText = (TextView) hasViews.internalFindViewById(R.id.promotion_content);
        rechargeButton = (TextView) hasViews.internalFindViewById(R.id.recharge_now);
        footerText = (TextView) hasViews.internalFindViewById(R.id.promotion_footer);

        // The click listener is attached only when the layout has a recharge_now view. A tap on
        // that view is handled by its own listener, which closes through close() rather than
        // through the frame's touch handler.
        if (rechargeButton != null) {
            rechargeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    BeforeRechargePromotionView.this.close();
                }
            });
        }
        // These two calls come last because applyTypefaces dereferences every bound field.
        initTouchListener();
        applyTypefaces();
    }
}
