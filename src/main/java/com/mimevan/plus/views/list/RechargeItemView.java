/*
 * Recharge amount row built on BaseRechargeItemView. The constructor registers the view with its
 * own notifier. onFinishInflate inflates the select-amount layout once and fires the notifier, so
 * onViewChanged assigns the credits, price, container and free label fields. Callers get instances
 * from create, then call setLayoutOptions before bind, since bind reads the options and the free
 * path needs them.
 */
package com.mimevan.plus.views.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.plus.R;

public final class RechargeItemView
    extends BaseRechargeItemView
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{


    private boolean inflated = false;

    private final org.androidannotations.api.view.OnViewChangedNotifier binder = new org.androidannotations.api.view.OnViewChangedNotifier();

    public RechargeItemView(Context context) {
        super(context);        injectViews();
    }

    public static BaseRechargeItemView create(Context context) {
        RechargeItemView instance_ = new RechargeItemView(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps a repeated onFinishInflate call from inflating a second copy of the
        // layout.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_recharge_select_amount_item, this);
            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Runs when binder fires during the first onFinishInflate, after the layout's children exist.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        creditsView = ((TextView) hasViews.internalFindViewById(R.id.recharge_value));
        priceView = ((TextView) hasViews.internalFindViewById(R.id.total_cost));
        valueContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.recharge_value_container));
        totalCostContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.total_cost_container));
        freeLabel = ((TextView) hasViews.internalFindViewById(R.id.item_free_label));
    }

    private void injectViews(){
        // Binder is the current notifier only while this view registers, and then the previous
        // notifier is restored.
        org.androidannotations.api.view.OnViewChangedNotifier previousScope = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(binder);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousScope);
    }
}
