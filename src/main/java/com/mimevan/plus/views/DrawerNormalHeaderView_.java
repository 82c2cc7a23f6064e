/*
 * A LabeledFrameLayout filled from R.layout.view_drawer_normal_header. Each constructor registers
 * this view with a notifier of its own. The first onFinishInflate inflates the layout into the
 * view and fires that notifier. onViewChanged then stores the name and email text views in the
 * inherited primaryText and secondaryText fields.
 */
package com.mimevan.plus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mimevan.plus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DrawerNormalHeaderView_
    extends LabeledFrameLayout
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is inflated only once.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public DrawerNormalHeaderView_(Context context) {
        super(context);
        initBinder();
    }

    public DrawerNormalHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder();
    }

    public DrawerNormalHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinder();
    }

    public DrawerNormalHeaderView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBinder();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_drawer_normal_header, this);
            viewBinder.notifyViewChanged((HasViews) this);
        }
        // The parent's onFinishInflate runs after the text views are assigned.
        super.onFinishInflate();
    }

    private void initBinder() {
        // Makes this view's notifier current only for the registration, then restores the previous
        // one.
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
        primaryText = ((TextView) hasViews.internalFindViewById(R.id.full_name_view));
        secondaryText = ((TextView) hasViews.internalFindViewById(R.id.user_email_view));
    }

}
