/*
 * Starts and configures the browser host. BrowserBuilder, which can only be created from a support
 * fragment, writes the fragment name and args as extras, and readExtras() copies them into
 * inherited fields before super.onCreate(). Setting the container layout then fires the
 * notification whose handler calls the showFragment() inherited through SingleFragmentActivity.
 * Results of a startForResult() launch go back to the starting fragment.
 */
package com.mimevan.android.common.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.android.resources.AppResources;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class BrowserActivity_
    extends SingleFragmentActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // Makes viewInjector the current notifier while extras are read and the listener
        // registers; the previous notifier is restored after super.onCreate().
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectViews(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousScope);
        // Called after super.onCreate() so the inherited setup and the fields read from extras are
        // in place when the notification triggers showFragment().
        setContentView(AppResources.LayoutIds.activity_fragment_container);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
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

    /**
     * This is the only way to build this intent here, so every launch is tied to a support
     * fragment whose getActivity() supplies the context.
     */
    public static BrowserActivity_.BrowserBuilder builderForFragment(Fragment fragment) {
        return new BrowserActivity_.BrowserBuilder(fragment);
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            // online and theme are read here too, although BrowserBuilder has no setters for them;
            // those extras are present only when the intent was built some other way.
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
        // Only the fields are refreshed; the fragment already shown is not replaced.
        readExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        showFragment();
    }

    public static class BrowserBuilder
        extends ActivityIntentBuilder<BrowserActivity_.BrowserBuilder> {

        /**
         * Despite its name, this holds a framework Fragment; supportFragment is the field the
         * constructor fills.
         */
        private android.app.Fragment fragment;
        private Fragment supportFragment;

        public BrowserBuilder(Fragment fragment) {
            super(fragment.getActivity(), BrowserActivity_ .class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The only constructor sets supportFragment from a fragment it has already
            // dereferenced, so builders made here always take this first branch.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            }  else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public BrowserActivity_.BrowserBuilder setFragmentFullName(String fragmentFullName) {
            // The method name differs in case from the key, but the extra key must stay
            // "fragmentFullname" to match readExtras().
            return super.extra("fragmentFullname", fragmentFullName);
        }

        public BrowserActivity_.BrowserBuilder setArgs(Bundle args) {
            return super.extra("args", args);
        }

    }

}
