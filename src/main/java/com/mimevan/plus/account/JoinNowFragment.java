/*
 * Binds the join screen's views onto fields of the common JoinFragment and wires its terms,
 * sign-in and join buttons. onCreate registers this fragment on viewNotifier, onViewCreated fires
 * it, and onViewChanged then looks views up under contentView. isCreating is cleared once a root
 * view exists and set again in onDestroyView, so availability updates reach the base class only
 * while a view exists. An account picked through onActivityResult goes to onEmailPicked. setPhone
 * is moved to the main thread, and requestAccountsPermission to a background thread.
 */
package com.mimevan.plus.account;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.android.common.widgets.TextFieldAvailableChecking.MaterialEditTextAvailableChecking;
import com.mimevan.plus.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class JoinNowFragment extends JoinBaseFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    // True while no view exists (before onCreateView and after onDestroyView)
    private volatile boolean isCreating = true;

    @Override
    public void onCreate(Bundle bundle) {
        // Route view-changed callbacks to this fragment's notifier while it is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // This call must sit between the two replaceNotifier calls so that the registration lands
        // on viewNotifier.
        initInjection(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        contentView = super.onCreateView(inflater, group, bundle);
        if (contentView == null) {
            // Used only when the base class supplies no root view; attachToRoot is false because
            // the fragment manager attaches it.
            contentView = inflater.inflate(R.layout.fragment_join_now, group, false);
        }
        // Cleared before onViewCreated, so availability changes fired while onViewChanged binds
        // and sets up the fields are passed on.
        isCreating = false;
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        toolbar = null;
        titleView = null;
        fullNameField = null;
        usernameField = null;
        emailField = null;
        phoneField = null;
        passwordField = null;
        // Set last, after the field references are gone, so availability callbacks are ignored
        // until a new view is created.
        isCreating = true;
    }

    private void initInjection(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        viewNotifier.notifyViewChanged(this);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar_view);
        titleView = (TextView) hasViews.internalFindViewById(R.id.toolbar_title);
        fullNameField = (MaterialEditText) hasViews.internalFindViewById(R.id.etFullName);
        // The username and email fields must be availability-checking widgets; the other three are
        // plain MaterialEditText, and a mismatched type throws ClassCastException.
        usernameField = (MaterialEditTextAvailableChecking) hasViews.internalFindViewById(R.id.etUsername);
        emailField = (MaterialEditTextAvailableChecking) hasViews.internalFindViewById(R.id.etEmail);
        phoneField = (MaterialEditText) hasViews.internalFindViewById(R.id.etPhoneNumber);
        passwordField = (MaterialEditText) hasViews.internalFindViewById(R.id.etPassword);
        View termsView = hasViews.internalFindViewById(R.id.btn_open_terms_and_condition);
        View signInView = hasViews.internalFindViewById(R.id.btn_go_signin);
        View joinView = hasViews.internalFindViewById(R.id.btnJoin);
        // Each of the three listeners is set only if its view exists in the layout.
        if (termsView != null) {
            termsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JoinNowFragment.this.openTerms();
                }
            });
        }
        if (signInView != null) {
            signInView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JoinNowFragment.this.openSignIn();
                }
            });
        }
        if (joinView != null) {
            joinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    JoinNowFragment.this.onSubmit(view);
                }
            });
        }
        setupToolbar();
        setupFields();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 17799:
                // A null intent, or one without extras, falls back to an empty Bundle, so
                // emailAddress is then null instead of the lookup throwing.
                Bundle bundle = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
                String emailAddress = bundle.getString(AccountManager.KEY_ACCOUNT_NAME);
                // resultCode is passed on unchanged, so onEmailPicked also receives results that
                // carry no account.
                onEmailPicked(resultCode, emailAddress);
                break;
            // Other request codes are left to the super call above.
            default:
                break;
        }
    }

    @UiThread
    @Override
    public void onSucceeded() {
        if (getActivity() != null) {
            super.onSucceeded();
        }
    }

    @UiThread
    @Override
    public void onFailed(final int code, final String message) {
        if (getActivity() != null) {
            super.onFailed(code, message);
        }
    }

    @Override
    public void onAvailabilityChanged() {
        // Drops the notification while isCreating is true, for example when a check finishes after
        // onDestroyView.
        if (! isCreating) {
            super.onAvailabilityChanged();
        }
    }

    @Override
    protected void setPhone(@Nullable final String phone) {
        // runTask with zero delay posts to the main-thread handler, so the base setPhone runs
        // later on the main thread even if this is called there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                JoinNowFragment.super.setPhone(phone);
            }
        }, 0L);
    }

    @Override
    protected void requestAccountsPermission() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    // Runs on a BackgroundExecutor thread; any Throwable, errors included, is
                    // passed to the default uncaught-exception handler instead of ending inside
                    // the executor.
                    JoinNowFragment.super.requestAccountsPermission();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class Builder extends FragmentBuilder<Builder, JoinBaseFragment> {
        /**
         * Builds a JoinNowFragment with the builder's arguments, typed as JoinBaseFragment.
         */
        public JoinBaseFragment build() {
            JoinNowFragment fragment = new JoinNowFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

}
