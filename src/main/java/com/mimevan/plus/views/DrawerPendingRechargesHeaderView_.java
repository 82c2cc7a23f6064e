/*
 * An ArrowToggleView filled from R.layout.view_drawer_pending_recharges_header. Each constructor
 * registers this view with a notifier of its own. The first onFinishInflate inflates the layout
 * and fires that notifier. onViewChanged then assigns five inherited views (the title, the count,
 * the expand arrow and two further texts) and calls initDrawables.
 */
package com.mimevan.plus.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevan.plus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DrawerPendingRechargesHeaderView_
    extends ArrowToggleView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so a repeated call does not add the layout twice.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public DrawerPendingRechargesHeaderView_(Context context) {
        super(context);
        initBinder();
    }

    public DrawerPendingRechargesHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder();
    }

    public DrawerPendingRechargesHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinder();
    }

    public DrawerPendingRechargesHeaderView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBinder();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_drawer_pending_recharges_header, this);
            viewBinder.notifyViewChanged((HasViews) this);
        }
        // The parent's onFinishInflate runs only after the five fields are assigned.
        super.onFinishInflate();
    }

    private void initBinder() {
        // Registers with this view's notifier and then puts the previous notifier back, so
        // registrations made elsewhere are unaffected.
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
        titleText = ((TextView) hasViews.internalFindViewById(R.id.pending_recharges_full_name_view));
        valueText = ((TextView) hasViews.internalFindViewById(R.id.pending_recharges_count));
        arrowIcon = ((ImageView) hasViews.internalFindViewById(R.id.drawer_expand_icon));
        detailText = ((TextView) hasViews.internalFindViewById(R.id.deal_title));
        summaryText = ((TextView) hasViews.internalFindViewById(R.id.expiry_view));
        // Called last, once all five fields are assigned.
        initDrawables();
    }

}
