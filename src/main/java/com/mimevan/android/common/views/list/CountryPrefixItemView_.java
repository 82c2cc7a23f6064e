/*
 * Builds a CountryPrefixView from the view_country_prefix layout and binds its flag, name and
 * prefix fields. Each constructor registers this view as a listener on a notifier it owns.
 * onFinishInflate later inflates the layout into this view and fires that notifier, which calls
 * onViewChanged to look up the children. The fields stay null until onFinishInflate has run, which
 * the framework does when the view comes from XML.
 */
package com.mimevan.android.common.views.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CountryPrefixItemView_
    extends CountryPrefixView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public CountryPrefixItemView_(Context context) {
        super(context);
        injectViews();
    }

    public CountryPrefixItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectViews();
    }

    public CountryPrefixItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        injectViews();
    }

    public CountryPrefixItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        injectViews();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), AppResources.LayoutIds.view_country_prefix, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void injectViews() {
        // replaceNotifier makes viewNotifier current and returns the previous one. The
        // registration on the next line therefore lands on this view's notifier, and the old one
        // is put back afterwards.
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
        // If an id is missing from the layout, findViewById returns null and the field stays null
        // instead of failing here.
        flagView = ((ImageView) hasViews.internalFindViewById(AppResources.ViewIds.country_flag));
        nameView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.title));
        prefixView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.prefix));
    }
}
