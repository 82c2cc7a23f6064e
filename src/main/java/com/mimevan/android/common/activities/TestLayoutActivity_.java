package com.mimevan.android.common.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public final class TestLayoutActivity_
    extends LayoutTestActivity
    implements org.a.a.b.a
{

    private final org.a.a.b.c viewInjector = new org.a.a.b.c();

    @Override
    public void onCreate(Bundle bundle) {
        // No extras are read and no content view is set here; the views come from whatever
        // LayoutTestActivity sets.
        org.a.a.b.c previousScope = org.a.a.b.c.a(viewInjector);
        injectViews(bundle);
        super.onCreate(bundle);
        org.a.a.b.c.a(previousScope);
    }

    @Override
    public <T extends View> T a(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Empty: this activity takes no extras.
     */
    private void injectViews(Bundle bundle) {
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewInjector.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        viewInjector.a(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.a(this);
    }

}
