/*
 * Credit promotion shown after a recharge, built in code. create constructs it and calls
 * onFinishInflate, which inflates the layout once and fires this view's own notifier.
 * onViewChanged then binds the close button, header, content, recharge button and credit value
 * views, makes touches on the frame dismiss the dialog, and applies the fonts and the close icon.
 * bindPromotion and the dialog dismissal inherited from CreditPromotionBaseView and PromotionView
 * depend on that binding, so they can only be used after create.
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
 * Inflates R.layout.view_pomotion_free_mimevan_credit_after_recharge and binds its views into the
 * CreditPromotionBaseView fields.
 */
public final class AfterRechargePromotionView extends CreditPromotionBaseView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public AfterRechargePromotionView(Context context) {
        super(context);
        // initNotifier must run in the constructor, before create calls onFinishInflate; otherwise
        // the notification would reach no listener and the fields would stay null.
        initNotifier();
    }

    public static CreditPromotionBaseView create(Context context) {
        AfterRechargePromotionView instance = new AfterRechargePromotionView(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.view_pomotion_free_mimevan_credit_after_recharge, this);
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
        creditValueText = (TextView) hasViews.internalFindViewById(R.id.promotion_credit_value);
        // applyTypefaces dereferences the header, content, credit value and close views, so it has
        // to follow the lookups above.
        initTouchListener();
        applyTypefaces();
    }
}
