/*
 * The main drawer activity. Before the base onCreate, it registers itself as a view listener on
 * its own notifier and restores any saved drawer screen into currentDrawerScreen. It sets no
 * layout itself. Any setContentView call notifies viewHelper, and onViewChanged then binds
 * drawerLayout and notificationIcon. onSaveInstanceState writes the current screen under the key
 * that restoreDrawerScreen reads. The nested builder starts the activity from a Context.
 */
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
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class MainActivity_ extends DrawerBaseActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjectionScope = OnViewChangedNotifier.replaceNotifier(viewHelper);

        injectDependencies(savedInstanceState);

        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousInjectionScope);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        // Registering while viewHelper is the current notifier attaches this listener to it, so
        // later setContentView calls reach onViewChanged.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);

        // Runs before super.onCreate, so a recreated activity has its earlier screen in
        // currentDrawerScreen before the base class runs.
        restoreDrawerScreen(savedInstanceState);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged((HasViews) this);
    }

    public static MainActivityBuilder builder(Context context) {
        return new MainActivityBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The view with id drawer_layout must be a DrawerLayout, or this cast throws
        // ClassCastException. Both lookups return null if the current layout lacks those ids.
        drawerLayout = (DrawerLayout) hasViews.internalFindViewById(R.id.drawer_layout);

        notificationIcon = ((TextView) hasViews.internalFindViewById(R.id.navigation_icon_notification));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one restoreDrawerScreen reads. It is written after super, next to
        // the base class's saved state.
        outState.putParcelable("mCurrentDrawerScreen", currentDrawerScreen);
    }

    private void restoreDrawerScreen(Bundle savedInstanceState) {
        // On first launch the bundle is null and currentDrawerScreen keeps its existing value.
        if (savedInstanceState != null) {
            currentDrawerScreen = (DrawerScreen) savedInstanceState.getParcelable("mCurrentDrawerScreen");
        }
    }

    public static class MainActivityBuilder extends ActivityIntentBuilder<MainActivityBuilder> {

        private android.support.v4.app.Fragment supportFragment;

        private Fragment fragment;

        /**
         * The only constructor takes a Context, so through this builder the activity starts from
         * an Activity or a plain Context.
         */
        public MainActivityBuilder(Context context) {
            super(context, MainActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Same sender order as FragmentHostBuilder. A plain non-Activity Context cannot
            // deliver a result, so requestCode is lost there.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    context.startActivity(intent, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
