/*
 * Builds an AreaRateView from the country_rate_item layout and binds its area name and rate text
 * fields. The constructors register this view on its own notifier. onFinishInflate inflates the
 * layout once, then fires the notifier so onViewChanged can look the children up. Both fields are
 * null until onFinishInflate has run.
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

public final class DetailedRatesItemView_
    extends AreaRateView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public DetailedRatesItemView_(Context context) {
        super(context);
        injectViews();
    }

    public DetailedRatesItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectViews();
    }

    public DetailedRatesItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        injectViews();
    }

    public DetailedRatesItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        injectViews();
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps repeated onFinishInflate calls from inflating the layout again.
        // super.onFinishInflate runs afterwards, so the superclass already sees the children.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), AppResources.LayoutIds.country_rate_item, this);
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
        // title and rate must be TextViews in the layout or the casts throw. A missing id leaves
        // its field null.
        areaNameView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.title));
        rateView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.rate));
    }
}
