/*
 * Runs the activation screen inside the shared fragment container. It copies the launching
 * intent's extras into the inherited fields, lets ActivationActivity handle the deep link, then
 * sets the container layout, whose view-change notification calls showFragment(). readExtras()
 * runs before super.onCreate() so that an extra theme is in place when BaseActivity applies it.
 * setContentView() runs afterwards so that a fragment name and args chosen from the link are
 * already set when showFragment() reads them.
 */
package com.mimevan.android.common.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.android.resources.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class AccountActivationActivity_
    extends ActivationActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // replaceNotifier makes viewInjector the static current notifier and returns the previous
        // one. The listener registered in injectViews(), and any registered during
        // super.onCreate(), therefore attach to this activity's notifier; the old notifier is
        // restored right after.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectViews(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousScope);
        setContentView(AppResources.LayoutIds.activity_fragment_container);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked: asking for the wrong view type fails with a ClassCastException
        // where the result is used, and an unknown id yields null.
        return ((T) findViewById(id));
    }

    /**
     * dependency injection
     */
    private void injectViews(Bundle bundle) {
        readExtras();
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewInjector.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged((HasViews) this);
    }

    private void readExtras() {
        // Each key is read only when present, so a missing extra keeps the field's default: theme
        // 0, online true, args null, and fragmentFullname from getDefaultFragmentName().
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("fragmentFullname")) {
                fragmentFullname = extras.getString("fragmentFullname");
            }
            if (extras.containsKey("args")) {
                args = extras.getBundle("args");
            }
            if (extras.containsKey("online")) {
                online = ((Boolean) extras.getSerializable("online"));
            }
            if (extras.containsKey("theme")) {
                theme = extras.getInt("theme");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes the fields from a replacement intent but does not call showFragment(), so a
        // fragment already added stays as it is.
        readExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        showFragment();
    }
}
