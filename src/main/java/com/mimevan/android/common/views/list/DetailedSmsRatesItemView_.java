/*
 * Builds an SmsAreaRateView from the same country_rate_item layout the area rate item uses, and
 * binds the same two text fields. Each constructor registers this view on a notifier it owns.
 * onFinishInflate inflates the layout once and fires that notifier, which calls onViewChanged.
 * areaNameView and rateView stay null until then.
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

public final class DetailedSmsRatesItemView_
    extends SmsAreaRateView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public DetailedSmsRatesItemView_(Context context) {
        super(context);
        injectViews();
    }

    public DetailedSmsRatesItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectViews();
    }

    public DetailedSmsRatesItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        injectViews();
    }

    public DetailedSmsRatesItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        injectViews();
    }

    @Override
    public void onFinishInflate() {
        // Without the flag, a second onFinishInflate call would add a second copy of the layout's
        // children.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), AppResources.LayoutIds.country_rate_item, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void injectViews() {
        // The previous notifier is saved and restored, so the registration affects only
        // viewNotifier. That notifier is fired from onFinishInflate alone.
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
        // title fills areaNameView and rate fills rateView; a missing id leaves the field null.
        areaNameView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.title));
        rateView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.rate));
    }
}
