/*
 * Each constructor registers this instance with its own notifier; onFinishInflate() then inflates
 * the layout once, fires that notifier, and onViewChanged() looks up the header, value,
 * bottom-line and error views before calling updateViews().
 */
package com.mimevan.android.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates widget_mimevan_spinner_view into itself and fills the CountrySpinner fields from it.
 * Instances must be of this class, not CountrySpinner, for those fields to be set.
 */
public final class CountrySpinner_
    extends CountrySpinner
    implements HasViews, OnViewChangedListener
{


    /**
     * Guards against inflating the layout a second time if onFinishInflate() runs again.
     */
    private boolean inflated = false;
    /**
     * Per-instance notifier, so view-found callbacks reach only this spinner.
     */
    private final OnViewChangedNotifier injectionScope = new OnViewChangedNotifier();


    public CountrySpinner_(Context context) {
        super(context);
        initInjection();
    }

    public CountrySpinner_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInjection();
    }

    public CountrySpinner_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInjection();
    }

    public CountrySpinner_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initInjection();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), AppResources.LayoutIds.widget_mimevan_spinner_view, this);
            // Fires onViewChanged() now, after the children exist, so findViewById can resolve
            // them.
            injectionScope.notifyViewChanged((HasViews) this);
        }
        // Super runs after the fields are assigned, so code in CountrySpinner's onFinishInflate
        // can use them.
        super.onFinishInflate();
    }

    private void initInjection() {
        // Registration goes to whichever notifier is current, so this one is swapped in for the
        // call and the previous one restored, leaving other views' registrations untouched.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(injectionScope);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a wrong view type only fails where the result is assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headerView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.header));
        valueView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.selected_element_textView));
        bottomLine = ((View) hasViews.internalFindViewById(AppResources.ViewIds.bottom_line));
        errorView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.error));
        // Called after all four fields are set, since it may use any of them.
        updateViews();
    }

}
