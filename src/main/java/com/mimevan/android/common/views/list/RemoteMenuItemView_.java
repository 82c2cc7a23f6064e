/*
 * Builds a PaymentMethodView from the view_drawer_menu_item2 layout. Each constructor stores two
 * pixel dimensions in superclass fields and registers this view on a notifier it owns.
 * onFinishInflate inflates the layout once and fires that notifier, and onViewChanged binds the
 * title, subtitle, label and icon children, then calls setupDefaults. The dimensions are therefore
 * ready before setupDefaults, while the child fields are null until onFinishInflate.
 */
package com.mimevan.android.common.views.list;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RemoteMenuItemView_
    extends PaymentMethodView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public RemoteMenuItemView_(Context context) {
        super(context);
        injectViews();
    }

    public RemoteMenuItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectViews();
    }

    public RemoteMenuItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        injectViews();
    }

    public RemoteMenuItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        injectViews();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), AppResources.LayoutIds.view_drawer_menu_item2, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void injectViews() {
        // The previous notifier is saved so it can be restored at the end. Everything in between
        // runs with viewNotifier current.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        final Resources resources = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Here keyline_1 goes to iconSize and drawer_menu_item_height goes to rowHeight, both
        // truncated to whole pixels. For example, a 48dp height at density 2 gives 96.
        iconSize = resources.getDimensionPixelOffset(AppResources.Dimen.keyline_1);
        rowHeight = resources.getDimensionPixelOffset(AppResources.Dimen.drawer_menu_item_height);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public<T extends View>
    T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null. An id present on a view of the wrong type throws
        // ClassCastException here.
        titleView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.title));
        subtitleView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.subtitle));
        extraView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.label_new));
        iconView = ((ImageView) hasViews.internalFindViewById(AppResources.ViewIds.icon));
        setupDefaults();
    }
}
