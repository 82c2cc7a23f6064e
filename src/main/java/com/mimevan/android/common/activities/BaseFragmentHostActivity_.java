/*
 * Concrete host for any fragment named by intent extras. The Builder writes fragmentFullname,
 * args, online and theme as extras, readExtras() copies them into the BaseActivity fields before
 * super.onCreate(), and setting the container layout fires the view-change notification that calls
 * showFragment(). For example, builderForContext(ctx).setFragmentFullname(name).setArgs(bundle)
 * builds an intent whose host then instantiates name with bundle as its arguments.
 */
package com.mimevan.android.common.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
public final class BaseFragmentHostActivity_
    extends BaseActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // Swapping in viewInjector as the static current notifier makes the registration in
        // injectViews() land on this activity; the previous notifier is restored right after
        // super.onCreate().
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(viewInjector);
        injectViews(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousScope);
        // This must come after super.onCreate(). The notification it sends runs showFragment(),
        // which needs the extras already read and the base setup done.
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
        // Each setContentView variant notifies only after the view exists, so showFragment() can
        // find the container. A later call notifies again, and the tag check in showFragment()
        // then keeps the fragment that is already there.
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

    public static BaseFragmentHostActivity_.Builder builderForContext(Context context) {
        return new BaseFragmentHostActivity_.Builder(context);
    }

    public static BaseFragmentHostActivity_.Builder builderForFragment(Fragment fragment) {
        return new BaseFragmentHostActivity_.Builder(fragment);
    }

    private void readExtras() {
        // An intent with no extras leaves every field at its default. The key strings here must
        // match those written by the Builder setters.
        Bundle extras = getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("fragmentFullname")) {
                fragmentFullname = extras.getString("fragmentFullname");
            }
            if (extras.containsKey("args")) {
                args = extras.getBundle("args");
            }
            if (extras.containsKey("online")) {
                // setOnline() writes the Boolean as a Serializable, hence getSerializable() and
                // the cast.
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
        // Only the fields are refreshed; no new fragment is shown.
        readExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        showFragment();
    }

    /**
     * Intent builder for this activity. The fragment constructor keeps the support fragment so
     * that a result comes back to that fragment rather than to its activity.
     */
    public static class Builder
        extends ActivityIntentBuilder<BaseFragmentHostActivity_.Builder> {

        private android.app.Fragment frameworkFragment;
        private Fragment supportFragment;

        public Builder(Context context) {
            super(context, BaseFragmentHostActivity_ .class);
        }

        public Builder(Fragment fragment) {
            // fragment.getActivity() becomes the builder's context, so the fragment must be
            // attached when this runs.
            super(fragment.getActivity(), BaseFragmentHostActivity_ .class);
            supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            }  else {
                if (frameworkFragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        frameworkFragment.startActivityForResult(intent, requestCode);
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

        public BaseFragmentHostActivity_.Builder setFragmentFullname(String fragmentFullname) {
            return super.extra("fragmentFullname", fragmentFullname);
        }

        public BaseFragmentHostActivity_.Builder setArgs(Bundle args) {
            return super.extra("args", args);
        }

        public BaseFragmentHostActivity_.Builder setOnline(Boolean online) {
            return super.extra("online", online);
        }

        public BaseFragmentHostActivity_.Builder setTheme(int theme) {
            return super.extra("theme", theme);
        }

    }

}
