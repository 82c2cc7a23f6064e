/*
 * Login activity that copies the sign-in step and its arguments from intent extras into inherited
 * fields before the base onCreate runs. After restoring the previous view notifier, it sets the
 * fragment-container layout. No view listener is registered here. setIntent copies the same two
 * extras again.
 */
package com.mimevan.plus.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.android.common.model.SignInStep;
import com.mimevan.plus.R;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class LoginActivity_ extends LoginBaseActivity implements HasViews {

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousInjectionScope = OnViewChangedNotifier.replaceNotifier(viewHelper);

        // Runs before super.onCreate, so fragmentType and pendingArguments already hold the
        // intent's values when the base onCreate runs.
        injectDependencies(savedInstanceState);

        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousInjectionScope);
        // Set after the notifier is restored and after the base onCreate, when the inherited
        // fields are already filled.
        setContentView(R.layout.activity_fragment_container);
    }

    private void injectDependencies(Bundle savedInstanceState) {
        showInitialScreen();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    private void showInitialScreen() {
        // Shows nothing itself. It copies two extras, each only when present, so an absent key
        // keeps the field's earlier value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("extra.LOGIN_ACTIVITY_FRAGMENT")) {
                // The extra must have been stored as a SignInStep. Any other Serializable makes
                // this cast throw ClassCastException.
                fragmentType = (SignInStep) extras_.getSerializable("extra.LOGIN_ACTIVITY_FRAGMENT");
            }
            if (extras_.containsKey("extra.LOGIN_ACTIVITY_FRAGMENT_ARG")) {
                pendingArguments = extras_.getBundle("extra.LOGIN_ACTIVITY_FRAGMENT_ARG");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        showInitialScreen();
    }
}
