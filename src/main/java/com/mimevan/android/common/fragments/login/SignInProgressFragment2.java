/*
 * Extends SignInProgressFragment with AndroidAnnotations view wiring and UI-thread dispatch. In
 * onCreate, it makes its own OnViewChangedNotifier current, registers itself, loads the username
 * and password arguments and restores the pending error state, then puts the previous notifier
 * back. After the view is created, the notifier calls onViewChanged, which looks up the toolbar
 * and title views, sets up the toolbar and starts signIn. completeLogin and showSignInError are
 * re-posted to the UI thread and skipped once the fragment is detached. The Builder creates
 * instances with the argument keys that loadArguments reads.
 */
package com.mimevan.android.common.fragments.login;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignInProgressFragment2
        extends SignInProgressFragment
        implements HasViews, OnViewChangedListener {

    private View rootView;
    /**
     * This fragment's private notifier; it holds only the listeners registered while it is current
     * during onCreate.
     */
    private OnViewChangedNotifier scope = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current before, so it can be restored
        // afterwards. Registration in showProgressFragment has to happen between these two calls
        // to land in scope.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(scope);
        showProgressFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView. The cast to T is unchecked, so
        // a wrong id type fails at the caller.
        return (rootView == null ? null : ((T) rootView.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating the sign-in progress layout when the superclass returns no view.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(AppResources.LayoutIds.fragment_sign_in_progress, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Drops the view references so the destroyed view is not held. onViewChanged assigns
        // toolbar and titleView again when a new view is created.
        super.onDestroyView();
        rootView = null;
        toolbar = null;
        titleView = null;
    }

    private void showProgressFragment(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadArguments();
        restoreErrors(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged and therefore signIn, so a sign-in attempt starts each time this
        // fragment's view is created.
        scope.notifyViewChanged(this);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(AppResources.ViewIds.toolbar_view));
        titleView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.toolbar_title));
        setupToolbar();
        signIn();
    }

    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // The "password" and "username" keys match the Builder setters; the username is stored
            // in the login field.
            if (args.containsKey("password")) {
                password = args.getString("password");
            }
            if (args.containsKey("username")) {
                login = args.getString("username");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The error code is stored as a serializable, boxed Integer so that a null code survives
        // the round trip.
        bundle.putString("mErrorMessage", pendingErrorMessage);
        bundle.putSerializable("mErrorCode", pendingErrorCode);
    }

    private void restoreErrors(Bundle archive) {
        if (archive != null) {
            pendingErrorMessage = archive.getString("mErrorMessage");
            // Both values stay null when the saved bundle lacks the keys. With no saved bundle,
            // nothing is assigned.
            pendingErrorCode = ((Integer) archive.getSerializable("mErrorCode"));
        }
    }

    @Override
    protected void completeLogin() {
        // Posts to the UI thread with an empty id and no delay. The getActivity check drops the
        // call if the fragment has been detached in the meantime.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    SignInProgressFragment2.super.completeLogin();
                }
            }
        }, 0L);
    }

    @Override
    protected void showSignInError(final int code, final String message) {
        // Dispatched the same way as completeLogin, with code and message captured as final values
        // for the Runnable.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    SignInProgressFragment2.super.showSignInError(code, message);
                }
            }
        }, 0L);
    }

    public static class Builder
            extends FragmentBuilder<Builder, SignInProgressFragment> {

        public Builder setPassword(String password) {
            args.putString("password", password);
            return this;
        }

        public Builder setUsername(String username) {
            args.putString("username", username);
            return this;
        }

        @Override
        public SignInProgressFragment build() {
            SignInProgressFragment2 fragment = new SignInProgressFragment2();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
