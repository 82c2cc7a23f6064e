/*
 * Adds the view-change plumbing to LayoutTestActivity without reading extras or setting a layout.
 * Any listener registered during super.onCreate() attaches to this activity's notifier, and each
 * of the three setContentView() overloads notifies it.
 */
package com.mimevan.android.common.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestLayoutActivity_
    extends LayoutTestActivity
    implements HasViews
{

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectViews(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Empty: this class reads no extras and registers no listener itself.
     */
    private void injectViews(Bundle bundle) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // this is passed directly because the class implements HasViews; only listeners registered
        // while viewInjector was the current notifier receive the call.
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

}
