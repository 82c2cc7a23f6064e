/*
 * TransactionDetailView subclass that inflates view_transaction_detail into itself and binds its
 * child views by id. Each constructor registers this view on its own OnViewChangedNotifier.
 * onFinishInflate inflates the layout once and fires that notifier. The notifier calls
 * onViewChanged, which assigns the container, icon and text fields and then calls updateViews.
 */
package com.mimevan.android.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources.LayoutIds;
import com.mimevan.android.resources.AppResources.ViewIds;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransactionDetail_ extends TransactionDetailView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated a second time if onFinishInflate runs again.
     */
    private boolean hasInflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public TransactionDetail_(Context context) {
        super(context);
        registerViewChangedNotifier();
    }

    public TransactionDetail_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerViewChangedNotifier();
    }

    public TransactionDetail_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        registerViewChangedNotifier();
    }

    public TransactionDetail_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleResource) {
        super(context, attrs, defStyleAttr, defStyleResource);
        registerViewChangedNotifier();
    }

    @Override
    public void onFinishInflate() {
        if (!hasInflated) {
            hasInflated = true;
            inflate(getContext(), LayoutIds.view_transaction_detail, this);
            // Fires only this view's notifier, so onViewChanged runs once the children exist.
            viewChangedNotifier.notifyViewChanged((HasViews) this);
        }
        // The base onFinishInflate runs after the children have been added and bound.
        super.onFinishInflate();
    }

    private void registerViewChangedNotifier() {
        // registerOnViewChangedListener adds to the current static notifier. This view's notifier
        // is therefore swapped in for the call and the previous one restored, which keeps the
        // registration tied to this view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets callers assign the result to any View subtype, so a mismatch
        // surfaces as a ClassCastException at the call site.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // hasViews is this view. Each cast throws ClassCastException if the layout uses a
        // different view type for that id.
        container = (ViewGroup) hasViews.internalFindViewById(ViewIds.option_view);
        optionIcon = (ImageView) hasViews.internalFindViewById(ViewIds.option_icon);
        optionTitleView = (TextView) hasViews.internalFindViewById(ViewIds.option_title);
        valueIcon = (ImageView) hasViews.internalFindViewById(ViewIds.value_icon);
        valueView = (TextView) hasViews.internalFindViewById(ViewIds.option_value);
        updateViews();
    }

}
