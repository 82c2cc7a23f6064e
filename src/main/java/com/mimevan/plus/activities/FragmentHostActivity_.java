/*
 * Hosts one fragment chosen through intent extras. Before the base onCreate, it copies the extras
 * into inherited fields and registers itself as a view listener while its own notifier is current.
 * After the base onCreate it restores the previous notifier and sets the fragment-container
 * layout. That setContentView call notifies viewHelper, whose onViewChanged callback calls
 * showFragment. setIntent re-reads the extras. The nested FragmentHostBuilder writes the same
 * extra keys into an intent and starts the activity from a Context or a support Fragment.
 */
package com.mimevan.plus.activities;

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

import com.mimevan.plus.R;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class FragmentHostActivity_ extends BaseFragmentActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjectionScope = OnViewChangedNotifier.replaceNotifier(viewHelper);

        injectDependencies(savedInstanceState);

        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousInjectionScope);
        // Called after the previous value is restored, so the notifyViewChanged call inside the
        // setContentView override runs outside the swap above.
        setContentView(R.layout.activity_fragment_container);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        // Extras are read before registerOnViewChangedListener(this) and before super.onCreate, so
        // fragmentFullname, args, online and theme hold intent values when the base class runs.
        readIntentExtras();

        // The static call adds this listener to whichever notifier is current, which is viewHelper
        // here because onCreate swapped it in. If registration happened after the restore, the
        // listener would attach elsewhere and showFragment would not run on the layout change.
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        // super.setContentView must finish first so the fragment container exists when
        // onViewChanged calls showFragment.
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

    /**
     * Builds from any Context. Use builderFromFragment when a result must come back to a support
     * Fragment.
     */
    public static FragmentHostBuilder builder(Context context) {
        return new FragmentHostBuilder(context);
    }

    public static FragmentHostBuilder builderFromFragment(Fragment fragment) {
        return new FragmentHostBuilder(fragment);
    }

    private void readIntentExtras() {
        // Each key is copied only if present, so a missing key leaves that field at its earlier
        // value; this holds for both the first read and reads after setIntent.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("fragmentFullname")) {
                fragmentFullname = extras_.getString("fragmentFullname");
            }
            if (extras_.containsKey("args")) {
                args = extras_.getBundle("args");
            }
            if (extras_.containsKey("online")) {
                online = (Boolean) extras_.getSerializable("online");
            }
            if (extras_.containsKey("theme")) {
                // getInt returns 0 when the extra is not an int. containsKey only guards against
                // the key being absent.
                theme = extras_.getInt("theme");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Keeps the fields in step with the replacing intent, but this method does not show the
        // fragment again.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on every setContentView call on this activity, so setting a layout again calls
        // showFragment again.
        showFragment();
    }

    public static class FragmentHostBuilder extends ActivityIntentBuilder<FragmentHostBuilder> {

        private Fragment supportFragment;

        private android.app.Fragment fragment;

        public FragmentHostBuilder(Context context) {
            super(context, FragmentHostActivity_.class);
        }

        /**
         * The fragment's host activity becomes the context, so the fragment must be attached.
         * getActivity() is null for a detached fragment.
         */
        public FragmentHostBuilder(Fragment fragment) {
            super(fragment.getActivity(), FragmentHostActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Senders are tried in order: the support Fragment, whose onActivityResult then gets
            // the result; the framework Fragment; an Activity context through ActivityCompat,
            // which passes lastOptions; and finally a plain Context, which can only start the
            // activity, so requestCode has no effect.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                // The overload taking options is only available from API 16 (JELLY_BEAN), so older
                // devices use the one without it.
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

        public FragmentHostBuilder withFragmentFullname(String fragmentFullname) {
            // These keys match the ones readIntentExtras reads. withTheme stores an int, which is
            // read back with getInt.
            return super.extra("fragmentFullname", fragmentFullname);
        }

        public FragmentHostBuilder withArgs(Bundle args) {
            return super.extra("args", args);
        }

        public FragmentHostBuilder withTheme(int theme) {
            return super.extra("theme", theme);
        }
    }
}
