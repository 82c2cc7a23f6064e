/*
 * Binds the welcome screen's toolbar and its sign-in and join buttons onto fields of the common
 * WelcomeFragment. onCreate makes viewNotifier current while this fragment registers on it.
 * onCreateView keeps the root in contentView, inflating fragment_welcome_plus when the base class
 * supplies none. onViewCreated fires the notifier, so onViewChanged looks views up under that root
 * and then calls setupToolbar and routeAfterLaunch, which runs on each view creation.
 */
package com.mimevan.plus.account;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.plus.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WelcomeFragment extends WelcomeBaseFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // Route view-changed callbacks to this fragment's notifier while it is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Registration must happen between the two replaceNotifier calls so that it lands on
        // viewNotifier.
        initInjection(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when no root view exists, which leaves the bound fields null.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        contentView = super.onCreateView(inflater, group, bundle);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_welcome_plus, group, false);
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
        View signInView = hasViews.internalFindViewById(R.id.btn_sign_in);
        View joinView = hasViews.internalFindViewById(R.id.btn_join);
        // Each listener is attached only if its button exists in the layout.
        if (signInView != null) {
            signInView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WelcomeFragment.this.openSignIn();
                }
            });
        }
        if (joinView != null) {
            joinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WelcomeFragment.this.openJoin();
                }
            });
        }
        setupToolbar();
        // Runs after the toolbar is set up and both buttons are wired.
        routeAfterLaunch();
    }

    public static class Builder extends FragmentBuilder<Builder, WelcomeBaseFragment> {
        /**
         * Builds a WelcomeFragment typed as WelcomeBaseFragment, with the builder's arguments.
         */
        public WelcomeBaseFragment build() {
            WelcomeFragment fragment = new WelcomeFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

}
