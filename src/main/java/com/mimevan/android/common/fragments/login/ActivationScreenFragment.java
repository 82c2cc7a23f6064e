/*
 * Concrete activation screen wired in the AndroidAnnotations style. It inflates
 * fragment_account_activation, binds the toolbar and starts activation as soon as the view exists.
 * onCreate installs this fragment's notifier while init registers the fragment as a listener and
 * reads login and code from the arguments. onViewCreated then fires onViewChanged, which sets up
 * the toolbar and calls activateAccount. The two result handlers are reposted to the UI thread,
 * and ActivationScreenBuilder writes the same argument keys that readArguments reads.
 */
package com.mimevan.android.common.fragments.login;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.android.resources.AppResources.LayoutIds;
import com.mimevan.android.resources.AppResources.ViewIds;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivationScreenFragment extends ActivationFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // View-change listeners registered during init go to this fragment's notifier
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // init must run while the replacement notifier is installed, so that its registration
        // lands on onViewChangedNotifier. The previous notifier is restored right after.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes precedence. Otherwise the fixed layout is
        // inflated without attaching it to the container.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(LayoutIds.fragment_account_activation, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references. toolbar is bound again on the next onViewChanged.
        contentView = null;
        toolbar = null;
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Arguments are read in onCreate, so login and activationCode are set before
        // activateAccount runs from onViewChanged.
        this.readArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    public static ActivationScreenBuilder newBuilder() {
        return new ActivationScreenBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The toolbar must be bound before setupToolbar uses it.
        toolbar = (Toolbar) hasViews.internalFindViewById(ViewIds.toolbar_view);
        setupToolbar();
        // This runs every time the view is created, so a recreated view sends another activation
        // request.
        activateAccount();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // These keys must match those written by ActivationScreenBuilder. A missing key leaves
            // the field unchanged.
            if (arguments.containsKey("mLogin")) {
                login = arguments.getString("mLogin");
            }
            if (arguments.containsKey("mActivationCode")) {
                activationCode = arguments.getString("mActivationCode");
            }
        }
    }

    // Runs on the UI thread and is skipped once the fragment is detached
    @Override
    protected void onActivationFailed2(final int error, final String message) {
        // Posts the task with an empty id and zero delay. error and message are captured as final
        // for the Runnable.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (ActivationScreenFragment.this.getActivity() != null) {
                    ActivationScreenFragment.super.onActivationFailed2(error, message);
                }
            }
        }, 0L);
    }

    @Override
    protected void onAccountActivated2() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (ActivationScreenFragment.this.getActivity() != null) {
                    ActivationScreenFragment.super.onAccountActivated2();
                }
            }
        }, 0L);
    }

    /**
     * build returns an ActivationScreenFragment, typed as ActivationFragment, with the accumulated
     * args attached.
     */
    public static class ActivationScreenBuilder extends FragmentBuilder<ActivationScreenBuilder, ActivationFragment> {
        public ActivationScreenBuilder setLogin(String login) {
            args.putString("mLogin", login);
            return this;
        }

        public ActivationScreenBuilder setActivationCode(String activationCode) {
            args.putString("mActivationCode", activationCode);
            return this;
        }

        @Override
        public ActivationFragment build() {
            ActivationScreenFragment fragment = new ActivationScreenFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
