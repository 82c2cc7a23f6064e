/*
 * Gives the drawer header its layout and views through AndroidAnnotations view notification, and
 * guards user-info refreshes against a missing view. onViewChanged binds the toolbar, account row,
 * logo, subtitle frame and header view, makes the account row call onAccountClicked, then runs
 * setupToolbar, setupDrawerHeader and loadUserInfo. headerPending is cleared in onCreateView and
 * set again in onDestroyView. updateUserInfo runs on the UI thread and calls the inherited refresh
 * only while headerPending is false.
 */
package com.mimevan.plus.drawer;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mimevan.android.common.widgets.AccountInfoView;
import com.mimevan.plus.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlusDrawerHeaderFragment extends DrawerFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    // True while no view exists, so pending UI updates are skipped.
    private volatile boolean headerPending = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapped in around init so the listener registration lands on this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_base_drawer_header, container, false);
        }
        // Cleared once a content view exists, which is before onViewCreated triggers the bindings
        // and loadUserInfo.
        headerPending = false;
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        toolbar = null;
        accountView = null;
        logoView = null;
        subtitleFrame = null;
        drawerHeader = null;
        // Set again so refreshes queued before the view went away are skipped.
        headerPending = true;
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    public static PlusDrawerHeaderFragment.Builder builder() {
        return new PlusDrawerHeaderFragment.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar_view);
        accountView = (LinearLayout) hasViews.internalFindViewById(R.id.account);
        logoView = (ImageView) hasViews.internalFindViewById(R.id.logo);
        subtitleFrame = (ViewGroup) hasViews.internalFindViewById(R.id.subtitle_frame);
        drawerHeader = (AccountInfoView) hasViews.internalFindViewById(R.id.drawer_normal_header);
        // The click listener is attached only if the layout has an account row.
        if (accountView != null) {
            accountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAccountClicked();
                }
            });
        }
        setupToolbar();
        setupDrawerHeader();
        // User info is loaded last, after the header views are set up.
        loadUserInfo();
    }

    @Override
    protected void updateUserInfo() {
        // Callers on any thread are scheduled on the main thread with no delay. The volatile flag
        // is read when the task runs, so if onDestroyView sets headerPending back to true in
        // between, the task does nothing.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!PlusDrawerHeaderFragment.this.headerPending) {
                    PlusDrawerHeaderFragment.super.updateUserInfo();
                }
            }
        }, 0L);
    }

    public static class Builder extends FragmentBuilder<PlusDrawerHeaderFragment.Builder, DrawerFragment> {
        /**
         * Returns the new instance as the DrawerFragment base, carrying the builder's arguments.
         */
        public DrawerFragment build() {
            PlusDrawerHeaderFragment fragment = new PlusDrawerHeaderFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
