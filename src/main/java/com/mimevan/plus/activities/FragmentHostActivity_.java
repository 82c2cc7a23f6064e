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

@SuppressLint("Registered")
public final class FragmentHostActivity_ extends BaseFragmentActivity
    implements org.a.a.b.a, org.a.a.b.b {

    private final org.a.a.b.c viewHelper = new org.a.a.b.c();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        org.a.a.b.c previousInjectionScope = org.a.a.b.c.a(viewHelper);

        injectDependencies(savedInstanceState);

        super.onCreate(savedInstanceState);

        org.a.a.b.c.a(previousInjectionScope);
        // Called after the previous value is restored, so the viewHelper.a call inside the
        // setContentView override runs outside the swap above.
        setContentView(R.layout.activity_fragment_container);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        // Extras are read before org.a.a.b.c.a(this) and before super.onCreate, so
        // fragmentFullname, args, online and theme hold intent values when the base class runs.
        readIntentExtras();

        org.a.a.b.c.a((org.a.a.b.b) this);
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

    public static FragmentHostBuilder builder(Context context) {
        return new FragmentHostBuilder(context);
    }

    public static FragmentHostBuilder builderFromFragment(Fragment fragment) {
        return new FragmentHostBuilder(fragment);
    }

    private void readIntentExtras() {
        // With no extras, or a missing key, the field keeps its existing value; a key present with
        // a null value is copied as null.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("fragmentFullname")) {
                fragmentFullname = extras_.getString("fragmentFullname");
            }
            if (extras_.containsKey("args")) {
                args = extras_.getBundle("args");
            }
            if (extras_.containsKey("online")) {
                // Throws ClassCastException if the "online" extra is not a Boolean; a null value
                // gives a null Boolean.
                online = (Boolean) extras_.getSerializable("online");
            }
            if (extras_.containsKey("theme")) {
                theme = extras_.getInt("theme");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading keeps the fields in step with the newest intent; keys absent from it keep
        // their earlier values.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void a(org.a.a.b.a hasViews) {
        showFragment();
    }

    public static class FragmentHostBuilder extends org.a.a.a.a<FragmentHostBuilder> {

        private Fragment supportFragment;

        private android.app.Fragment fragment;

        public FragmentHostBuilder(Context context) {
            super(context, FragmentHostActivity_.class);
        }

        public FragmentHostBuilder(Fragment fragment) {
            // getActivity() is null for a detached fragment, so build from an attached one; the
            // later start goes through this fragment so the result returns to it.
            super(fragment.getActivity(), FragmentHostActivity_.class);
            this.supportFragment = fragment;
        }

        @Override
        public org.a.a.a.e a(int requestCode) {
            // Dispatch order: support fragment, then framework fragment, then an Activity context;
            // any other Context uses plain startActivity, where requestCode is dropped and no
            // result comes back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(c, requestCode);
            } else if (fragment != null) {
                // The overload taking a is only available from API 16 (JELLY_BEAN), so older
                // devices use the one without it.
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

        public FragmentHostBuilder withFragmentFullname(String fragmentFullname) {
            return super.a("fragmentFullname", fragmentFullname);
        }

        public FragmentHostBuilder withArgs(Bundle args) {
            return super.a("args", args);
        }

        public FragmentHostBuilder withTheme(int theme) {
            return super.a("theme", theme);
        }
    }
}
