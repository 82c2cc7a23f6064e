/*
 * Shows sign-in progress and starts signing in as soon as its view is bound, using credentials
 * passed in the arguments. Before the base onCreate runs, onCreate registers this fragment on
 * viewNotifier, reads the username and password from the arguments, and restores any pending error
 * from saved state. Each view creation binds the toolbar and calls signIn. completeLogin and
 * showSignInError are posted to the main thread and skipped if the fragment has left its activity
 * by the time they run. The pending error survives recreation through onSaveInstanceState.
 */
package com.mimevan.plus.account;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.plus.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignInProgressFragment extends LoginFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // Route view-changed callbacks to this fragment's notifier while it is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initInjection(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.contentView == null ? null : this.contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        contentView = super.onCreateView(inflater, group, bundle);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_sign_in_progress, group, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        toolbar = null;
        titleView = null;
    }

    private void initInjection(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readCredentials();
        restoreErrorState(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        viewNotifier.notifyViewChanged(this);
    }

    public static SignInProgressFragment.Builder builder() {
        return new SignInProgressFragment.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar_view);
        titleView = (TextView) hasViews.internalFindViewById(R.id.toolbar_title);
        setupToolbar();
        // Runs on every view creation, so a recreated view starts signing in again.
        signIn();
    }

    private void readCredentials() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("password")) {
                // The username argument goes into login; each value is set only when its key is
                // present, so an absent key keeps the current value.
                password = arguments.getString("password");
            }
            if (arguments.containsKey("username")) {
                login = arguments.getString("username");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys mErrorMessage and mErrorCode must match those read back in restoreErrorState.
        outState.putString("mErrorMessage", pendingErrorMessage);
        outState.putSerializable("mErrorCode", pendingErrorCode);
    }

    private void restoreErrorState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // On first creation savedInstanceState is null and both fields stay untouched; a saved
            // state missing a key yields null for that field.
            pendingErrorMessage = savedInstanceState.getString("mErrorMessage");
            pendingErrorCode = (Integer) savedInstanceState.getSerializable("mErrorCode");
        }
    }

    @Override
    protected void completeLogin() {
        // Posted with zero delay, so the base completeLogin, LoginFragment's promotion logic,
        // always runs on the main thread after this call returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Skips completion if the fragment was detached while the task was queued.
                if (SignInProgressFragment.this.getActivity() != null) {
                    SignInProgressFragment.super.completeLogin();
                }
            }
        }, 0L);
    }

    @Override
    protected void showSignInError(final int code, final String message) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (SignInProgressFragment.this.getActivity() != null) {
                    // Same guard as completeLogin: an error that arrives after detachment is not
                    // shown.
                    SignInProgressFragment.super.showSignInError(code, message);
                }
            }
        }, 0L);
    }

    public static class Builder extends FragmentBuilder<SignInProgressFragment.Builder, LoginFragment> {
        /**
         * Builds a SignInProgressFragment typed as LoginFragment; arguments under the keys
         * username and password are read by readCredentials.
         */
        public LoginFragment build() {
            SignInProgressFragment fragment = new SignInProgressFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

}
