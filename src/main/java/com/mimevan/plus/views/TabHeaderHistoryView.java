/*
 * A TabBadgeView filled from R.layout.view_activity_tab_header_history and built in code through
 * create, which calls onFinishInflate itself. The first such call inflates the layout and fires
 * this view's notifier. onViewChanged then assigns the icon and count views that setCount needs.
 */
package com.mimevan.plus.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevan.plus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TabHeaderHistoryView
    extends TabBadgeView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;
    /**
     * Notifier that receives this view's registration and is fired once the layout is inflated.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public TabHeaderHistoryView(Context context) {
        super(context);
        // This private setupLayout does not override the parent's. The parent's runs inside
        // super() and sets the layout params, and this one registers the view with its notifier.
        setupLayout();
    }

    public static TabBadgeView create(Context context) {
        TabHeaderHistoryView view = new TabHeaderHistoryView(context);
        // Until this runs countView is null and setCount only reports an error.
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        // Guards against inflating the layout twice when onFinishInflate is called again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_activity_tab_header_history, this);
            viewBinder.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void setupLayout() {
        OnViewChangedNotifier lastInjectionScope = OnViewChangedNotifier.replaceNotifier(viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(lastInjectionScope);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's expected type must match the view behind the id.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        icon = ((ImageView) hasViews.internalFindViewById(R.id.tab_icon));
        countView = ((TextView) hasViews.internalFindViewById(R.id.tab_pending_transactions_count));
    }

}
