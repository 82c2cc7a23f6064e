/*
 * Builds a linear layout that fills itself with a fixed popup layout on its first onFinishInflate.
 * create() builds the view in code and triggers that inflation. Later onFinishInflate calls only
 * forward to super. initLifecycle registers no listener, so notifying the view change binds
 * nothing in this class.
 */
package com.mimevan.android.common.views;

import android.content.Context;
import android.view.View;

import com.mimevan.android.resources.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AutoRechargeHelpPopup extends BaseLinearView implements HasViews {
    private boolean initialized = false;
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public AutoRechargeHelpPopup(Context context) {
        super(context);
        this.initLifecycle();
    }

    /**
     * Calling onFinishInflate here is the only way a view built in code gets inflated.
     */
    public static BaseLinearView create(Context context) {
        AutoRechargeHelpPopup popup = new AutoRechargeHelpPopup(context);
        popup.onFinishInflate();
        return popup;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps repeated calls from inflating the layout twice.
        if(!this.initialized) {
            this.initialized = true;
            inflate(this.getContext(), AppResources.LayoutIds.pm_view_auto_recharge_help_popup, this);
            this.lifecycleHelper.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    private void initLifecycle() {
        // The view's own notifier is swapped in and straight back out, with no registration in
        // between, leaving the previous notifier in place.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(this.lifecycleHelper);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
