/*
 * A PlanItemView subclass that supplies its own layout. onFinishInflate inflates that layout into
 * this view once and fires its notifier. The notifier's listener is this view, registered by every
 * constructor through init. It binds the inherited price, old-price, per-month, VAT and badge
 * fields in onViewChanged. onFinishInflate must have run before those fields are used; Android
 * calls it automatically only for views inflated from XML.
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

public final class SubdealCMView_
    extends PlanItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation, which would add the layout's children twice.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier scope = new OnViewChangedNotifier();

    public SubdealCMView_(Context context) {
        super(context);
        init();
    }

    public SubdealCMView_(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        init();
    }

    public SubdealCMView_(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
        init();
    }

    public SubdealCMView_(Context context, AttributeSet attrSet, int defStyle, int defStyleRes) {
        super(context, attrSet, defStyle, defStyleRes);
        init();
    }

    /**
     * Inflates the layout once and notifies the registered listeners that the views are available.
     */
    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), AppResources.LayoutIds.pm_view_subdeal_cm, this);
            scope.notifyViewChanged((HasViews) this);
        }
        // The superclass call runs on every invocation, after the fields have been bound.
        super.onFinishInflate();
    }

    // Registers this view as a listener on its own notifier, restoring the previous notifier afterwards.
    private void init() {
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(scope);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    /**
     * Looks up a child view by its id.
     */
    @Override
    public <T extends View>T internalFindViewById(int paramInt) {
        return (T)findViewById(paramInt);
    }

    /**
     * Binds the child views once the layout has been inflated.
     */
    @Override
    public void onViewChanged(HasViews paramHasViews) {
        // Layout ids map onto differently named fields: subtitleOld fills the old price, subtitle
        // the per-month price, extraLabel the badge, and title the price. There are no null
        // checks, so an id missing from the layout leaves its field null.
        this.vatView = ((TextView) paramHasViews.internalFindViewById(AppResources.ViewIds.vat));
        this.oldPriceView = ((TextView) paramHasViews.internalFindViewById(AppResources.ViewIds.subtitleOld));
        this.perMonthView = ((TextView) paramHasViews.internalFindViewById(AppResources.ViewIds.subtitle));
        this.badgeView = ((TextView) paramHasViews.internalFindViewById(AppResources.ViewIds.extraLabel));
        this.priceView = ((TextView) paramHasViews.internalFindViewById(AppResources.ViewIds.title));
    }

}
