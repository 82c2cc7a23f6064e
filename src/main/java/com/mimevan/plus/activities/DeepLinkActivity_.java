package com.mimevan.plus.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

@SuppressLint("Registered")
public final class DeepLinkActivity_ extends BaseDeepLinkActivity implements org.a.a.b.a {

    private final org.a.a.b.c viewHelper = new org.a.a.b.c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Make this activity's notifier current while injecting, then restore the previous one
        org.a.a.b.c previousInjectionScope = org.a.a.b.c.a(viewHelper);

        // Runs before super.onCreate, so anything set here is in place when the base class
        // dispatches the intent and finishes.
        injectDependencies(savedInstanceState);

        super.onCreate(savedInstanceState);

        // The value saved above is put back only after super.onCreate, so the swap covers
        // injection and the base onCreate.
        org.a.a.b.c.a(previousInjectionScope);
    }

    private void injectDependencies(Bundle savedInstanceState) {
    }

    @Override
    public <T extends View> T a(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload calls viewHelper.a(this) after the view is set, never
        // before.
        viewHelper.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.a(this);
    }


}
