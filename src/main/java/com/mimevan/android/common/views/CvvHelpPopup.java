/*
 * Builds a compat linear layout that inflates a fixed popup layout on its first onFinishInflate.
 * create() builds the view in code and triggers that inflation. Later calls only forward to super.
 * initLifecycle registers no listener, so the view-change notification binds nothing in this
 * class.
 */
package com.mimevan.android.common.views;

import android.content.Context;
import android.view.View;

import com.mimevan.android.resources.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CvvHelpPopup extends BaseLinearCompatView implements HasViews {
    private boolean initialized = false;
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public CvvHelpPopup(Context context) {
        super(context);
        this.initLifecycle();
    }

    /**
     * A view built in code never gets onFinishInflate from an inflater, so create calls it.
     */
    public static BaseLinearCompatView create(Context context) {
        CvvHelpPopup popup = new CvvHelpPopup(context);
        popup.onFinishInflate();
        return popup;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops repeated calls from adding the layout's children twice.
        if(!this.initialized) {
            this.initialized = true;
            inflate(this.getContext(), AppResources.LayoutIds.pm_view_cvv_help_popup, this);
            this.lifecycleHelper.notifyViewChanged(this);
        }

        super.onFinishInflate();
    }

    private void initLifecycle() {
        // The view's own notifier is swapped in and immediately restored, with nothing registered
        // in between.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(this.lifecycleHelper);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }
}
