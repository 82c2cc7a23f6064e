/*
 * Builds a PlanDealView from the country_deal_item layout and binds its four text fields. The
 * constructors register this view on its own notifier. onFinishInflate inflates the layout once
 * and fires the notifier, which calls onViewChanged. The fields are null until that has happened.
 */
package com.mimevan.android.common.views.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DealRatesItemView_
    extends PlanDealView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public DealRatesItemView_(Context context) {
        super(context);
        injectViews();
    }

    public DealRatesItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectViews();
    }

    public DealRatesItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        injectViews();
    }

    public DealRatesItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        injectViews();
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps repeated onFinishInflate calls from adding the layout's children twice.
        // super runs afterwards, when the children already exist.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), AppResources.LayoutIds.country_deal_item, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void injectViews() {
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public<T extends View>
    T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The ids map as follows: title to priceView, rate to monthPriceView, rate_unit to
        // minPriceView and extraLabel to badgeView. A cast throws ClassCastException if the layout
        // gives one of these ids to a view that is not a TextView.
        priceView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.title));
        monthPriceView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.rate));
        minPriceView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.rate_unit));
        badgeView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.extraLabel));
    }
}
