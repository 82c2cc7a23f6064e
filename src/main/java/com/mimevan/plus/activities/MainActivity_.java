package com.mimevan.plus.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.android.common.model.DrawerScreen;
import com.mimevan.plus.R;

@SuppressLint("Registered")
public final class MainActivity_ extends DrawerBaseActivity
    implements org.a.a.b.a, org.a.a.b.b {

    private final org.a.a.b.c viewHelper = new org.a.a.b.c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.a.a.b.c previousInjectionScope = org.a.a.b.c.a(viewHelper);

        injectDependencies(savedInstanceState);

        super.onCreate(savedInstanceState);

        org.a.a.b.c.a(previousInjectionScope);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        // No intent extras are read here, unlike the other activities; only the saved drawer
        // screen is restored.
        org.a.a.b.c.a((org.a.a.b.b) this);

        // Restored before super.onCreate, so currentDrawerScreen holds the saved value when the
        // base class runs; on a fresh start it is left unchanged.
        restoreDrawerScreen(savedInstanceState);
    }

    @Override
    public <T extends View> T a(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.a((org.a.a.b.a) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.a((org.a.a.b.a) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.a((org.a.a.b.a) this);
    }

    public static MainActivityBuilder builder(Context context) {
        return new MainActivityBuilder(context);
    }

    @Override
    public void a(org.a.a.b.a hasViews) {
        // Views are looked up by id: a layout without the id leaves the field null, and a view of
        // another type throws ClassCastException.
        drawerLayout = (DrawerLayout) hasViews.a(R.id.drawer_layout);

        notificationIcon = ((TextView) hasViews.a(R.id.navigation_icon_notification));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after super so the base class's saved state stays; the key must match the one
        // read in restoreDrawerScreen.
        outState.putParcelable("mCurrentDrawerScreen", currentDrawerScreen);
    }

    private void restoreDrawerScreen(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // An absent key gives null; another Parcelable type under this key throws
            // ClassCastException.
            currentDrawerScreen = (DrawerScreen) savedInstanceState.getParcelable("mCurrentDrawerScreen");
        }
    }

    public static class MainActivityBuilder extends org.a.a.a.a<MainActivityBuilder> {

        private android.support.v4.app.Fragment supportFragment;

        private Fragment fragment;

        public MainActivityBuilder(Context context) {
            super(context, MainActivity_.class);
        }

        /**
         * Same dispatch order as the other builders: fragment first, then an Activity context with
         * a request code, else a plain start with no result.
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
