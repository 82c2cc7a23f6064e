/*
 * Silent sign-in activity that runs SessionActivity's onCreate with its own view notifier current,
 * then restores the previous notifier and sets the fragment-container layout. Injection is empty
 * and no listener is registered, so the notifier calls after setContentView reach no callback in
 * this class. The nested builder starts the activity and picks the sender according to what it was
 * given.
 */
package com.mimevan.plus.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.plus.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements only HasViews, so it has no onViewChanged callback; its one screen comes from
 * createFragment in the base class.
 */
public final class SilentLoginActivityPlus_ extends SilentLoginBaseActivity
    implements HasViews {

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjectionScope = OnViewChangedNotifier.replaceNotifier(viewHelper);

        injectDependencies(savedInstanceState);

        // Runs before the container layout is set, so the base onCreate runs without that content
        // view.
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousInjectionScope);
        // Set only after the previous notifier is restored, so the notification goes through
        // viewHelper outside the swap.
        setContentView(R.layout.activity_fragment_container);
    }

    private void injectDependencies(Bundle savedInstanceState) {
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Passes this activity to the notifier after the view is set. With no registered listener,
        // nothing in this class reacts.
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

    /**
     * Only a Context factory exists here. Unlike FragmentHostActivity_, there is no builder that
     * starts from a fragment.
     */
    public static SilentLoginActivityBuilder builder(Context context) {
        return new SilentLoginActivityBuilder(context);
    }

    public static class SilentLoginActivityBuilder extends ActivityIntentBuilder<SilentLoginActivityBuilder> {

        private android.support.v4.app.Fragment supportFragment;

        private android.app.Fragment fragment;

        /**
         * The target class is fixed to SilentLoginActivityPlus_. Extras can only be added through
         * the inherited builder methods.
         */
        public SilentLoginActivityBuilder(Context context) {
            super(context, SilentLoginActivityPlus_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With only a Context constructor, an Activity context goes through ActivityCompat so
            // the result returns to that Activity. Any other Context starts the activity without a
            // result and ignores requestCode.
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
                // The overload taking options is only available from API 16 (JELLY_BEAN).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    context.startActivity(intent, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // The returned starter holds the same context that was used to start the activity.
            return new PostActivityStarter(context);
        }
    }
}
