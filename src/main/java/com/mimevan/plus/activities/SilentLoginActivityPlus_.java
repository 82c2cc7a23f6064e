package com.mimevan.plus.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.plus.R;

/**
 * Implements only org.a.a.b.a, so it has no a(hasViews) callback; its one screen comes from
 * createFragment in the base class.
 */
public final class SilentLoginActivityPlus_ extends SilentLoginBaseActivity
    implements org.a.a.b.a {

    private final org.a.a.b.c viewHelper = new org.a.a.b.c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.a.a.b.c previousInjectionScope = org.a.a.b.c.a(viewHelper);

        // Nothing is injected, but the call stays between the swap and super.onCreate like the
        // other activities.
        injectDependencies(savedInstanceState);

        super.onCreate(savedInstanceState);

        org.a.a.b.c.a(previousInjectionScope);
        // Layout is set after the previous value is restored, outside the swap above.
        setContentView(R.layout.activity_fragment_container);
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

    public static SilentLoginActivityBuilder builder(Context context) {
        return new SilentLoginActivityBuilder(context);
    }

    public static class SilentLoginActivityBuilder extends org.a.a.a.a<SilentLoginActivityBuilder> {

        private android.support.v4.app.Fragment supportFragment;

        private android.app.Fragment fragment;

        public SilentLoginActivityBuilder(Context context) {
            super(context, SilentLoginActivityPlus_.class);
        }

        /**
         * Fragment first, then an Activity context with requestCode; a plain Context starts with
         * no request code and gets no result.
         */
        @Override
        public org.a.a.a.e a(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(c, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(c, requestCode, a);
                } else {
                    fragment.startActivityForResult(c, requestCode);
                }
            } else if (b instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) b), c, requestCode, a);
            } else {
                // The overload taking a is only available from API 16 (JELLY_BEAN).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    b.startActivity(c, a);
                } else {
                    b.startActivity(c);
                }
            }
            return new org.a.a.a.e(b);
        }
    }
}
