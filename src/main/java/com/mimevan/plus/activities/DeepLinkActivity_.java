/*
 * Wraps BaseDeepLinkActivity with the AndroidAnnotations view-notification steps. onCreate makes
 * its own OnViewChangedNotifier current around the base onCreate, and each setContentView overload
 * passes the new view hierarchy to that notifier. No listener is registered here and
 * injectDependencies is empty. The base onCreate finishes without setting a layout, so in practice
 * no view notification is sent.
 */
package com.mimevan.plus.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class DeepLinkActivity_ extends BaseDeepLinkActivity implements HasViews {

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while injecting, then restore the previous one
        OnViewChangedNotifier previousInjectionScope = OnViewChangedNotifier.replaceNotifier(viewHelper);

        // Runs before super.onCreate while viewHelper is the current notifier. The body is empty,
        // so nothing is read from the intent.
        injectDependencies(savedInstanceState);

        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousInjectionScope);
    }

    private void injectDependencies(Bundle savedInstanceState) {
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked. If the caller expects the wrong view type, a ClassCastException
        // occurs where the caller assigns the result.
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload calls notifyViewChanged(this) after the view is set, never
        // before.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }


}
