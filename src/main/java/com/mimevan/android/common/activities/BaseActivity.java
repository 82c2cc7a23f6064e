/*
 * Base for activities that host one fragment in a container. Subclasses fill args,
 * fragmentFullname, online and theme, and showFragment() creates the named fragment, gives it args
 * and adds it under a fixed tag. The fragment field tracks the current fragment so that
 * onBackPressed() can ask a Validatable fragment whether leaving is allowed.
 */
package com.mimevan.android.common.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.events.Validatable;

@SuppressLint("Registered")
public class BaseActivity extends BaseActivity2 {

    private static final Class<?> TAG = BaseActivity.class;

    protected Bundle args;

    protected Fragment fragment;

    /**
     * This is initialised through an overridable method while the object is being constructed, so
     * an override runs before the subclass's own field initialisers.
     */
    protected String fragmentFullname = getDefaultFragmentName();

    protected Boolean online = true;

    protected int theme = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme 0 keeps the manifest theme. Any other value is applied before super.onCreate(), so
        // views created afterwards use it.
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0);
        }
    }

    protected void showFragment() {

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        FragmentManager fragmentManager;
        // Nothing is added when session.canRecover() returns true.
        if (!session.canRecover()) {
            // A null fragment name, or an activity that is already finishing, logs the state
            // and finishes instead.
            if (fragmentFullname != null && !isFinishing()) {
                fragmentManager = getSupportFragmentManager();
                Fragment fragmentByTag = fragmentManager
                        .findFragmentByTag("TARGET_FULL_NAME_FRAGMENT");
                // The tag lookup keeps a recreated activity from adding a second copy. A fragment
                // restored by the fragment manager is reused, and it is adopted into the field
                // only when none is set.
                if (fragmentByTag == null) {
                    fragment = instantiateFragment(fragmentFullname);
                    // If instantiateFragment() returns null, nothing is added and the activity
                    // stays open.
                    if (fragment != null) {
                        fragment.setArguments(args);

                        fragmentManager.beginTransaction()
                                .replace(getContainerId(), fragment,
                                        "TARGET_FULL_NAME_FRAGMENT")
                                .commit();
                    }
                } else {
                    if(fragment == null) {
                        fragment = fragmentByTag;
                    }
                }
            } else {
                AppLog.logError(TAG, "Unable to complete init: fragmentFullname = " + fragmentFullname + ", activity.isFinishing() = " + isFinishing());
                finish();
            }
        }
    }

    public void setFragment(final Fragment fragment) {
        this.fragment = fragment;
    }

    public String getDefaultFragmentName() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // Back proceeds unless the current fragment is a resumed Validatable whose isValid() is
        // false. Afterwards the field is re-read by tag, because popping the back stack can change
        // which fragment is shown.
        if (!(fragment instanceof Validatable) || !fragment.isResumed() || ((Validatable) fragment).isValid()) {
            super.onBackPressed();
            fragment = getSupportFragmentManager()
                    .findFragmentByTag("TARGET_FULL_NAME_FRAGMENT");
        }
    }

    @Override
    public boolean requiresAuth() {
        return online;
    }
}
