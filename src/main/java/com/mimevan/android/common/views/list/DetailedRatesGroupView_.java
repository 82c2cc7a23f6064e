/*
 * Builds a CountryGroupHeaderView from the item_country_rates_group layout and binds its single
 * header text field. Construction registers this view as a listener on a notifier it owns.
 * onFinishInflate inflates the layout once and fires that notifier, which calls onViewChanged.
 * headerView is null until then.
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

public final class DetailedRatesGroupView_
    extends CountryGroupHeaderView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public DetailedRatesGroupView_(Context context) {
        super(context);
        injectViews();
    }

    public DetailedRatesGroupView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectViews();
    }

    public DetailedRatesGroupView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        injectViews();
    }

    public DetailedRatesGroupView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        injectViews();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), AppResources.LayoutIds.item_country_rates_group, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void injectViews() {
        // The current notifier is swapped for viewNotifier only around the registration, so other
        // views being built keep their own notifier.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public<T extends View>
    T internalFindViewById(int id) {
        // The unchecked cast lets callers choose the return type. A wrong choice shows up as
        // ClassCastException where the result is assigned, not here.
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headerView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.group_title));
    }
}
