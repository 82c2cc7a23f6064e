/*
 * Gives DrawerMenuFragment its layout and views through AndroidAnnotations view notification, and
 * wires the drawer's click actions. After the view exists, onViewChanged binds the toolbar,
 * recycler and logout footer. It makes a tap on the root view call onSignedOut and a tap on the
 * footer call openHomeScreen, then sets up the toolbar, sign-out item and recycler. openHomeScreen
 * and logOut run the inherited behavior with entry, exit and timing logs when INFO logging is on,
 * and closeDrawer is handed to the UI thread executor.
 */
package com.mimevan.plus.drawer;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.android.common.views.list.SelectableItemView;
import com.mimevan.android.common.widgets.MimevanRecyclerView;
import com.mimevan.plus.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BaseDrawerMenuFragment extends DrawerMenuFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The listener registration in init must land on this fragment's notifier, so that
        // notifier is swapped in around init and super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null outside the view's lifetime.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // Used only when the superclass returns no view.
            contentView = inflater.inflate(R.layout.fragment_base_drawer, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        toolbar = null;
        // References are dropped with the view and bound again in onViewChanged on the next
        // creation.
        recyclerView = null;
        footerView = null;
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar_view);
        recyclerView = (MimevanRecyclerView) hasViews.internalFindViewById(R.id.list);
        footerView = (SelectableItemView) hasViews.internalFindViewById(R.id.logout);
        View rootView = hasViews.internalFindViewById(R.id.root);
        // Listeners are attached only to views the layout actually contains.
        if (rootView != null) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSignedOut();
                }
            });
        }
        if (footerView != null) {
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openHomeScreen();
                }
            });
        }
        // Runs only after every field above is bound. footerView is null when the layout has no
        // logout view.
        setupToolbar();
        setupSignOutItem();
        setupRecycler();
    }

    @Override
    protected void openHomeScreen() {
        // The timing logic runs only when INFO is loggable for this tag; the finally block writes
        // the exit line even if the inherited call throws, so a start at 1000 and an end at 1250
        // logs 250 ms.
        if (Log.isLoggable("BaseDrawerMenuFragment", Log.INFO)) {
            Log.i("BaseDrawerMenuFragment", "Entering [void onLogoutClicked()]");
            long startTime = System.currentTimeMillis();
            try {
                super.openHomeScreen();
            } finally {
                Log.i("BaseDrawerMenuFragment", String.format("Exiting [void onLogoutClicked()], duration in ms: %d", System.currentTimeMillis() - startTime));
            }
        } else {
            super.openHomeScreen();
        }
    }

    @Override
    protected void logOut() {
        // Same logging pattern as openHomeScreen.
        if (Log.isLoggable("BaseDrawerMenuFragment", Log.INFO)) {
            Log.i("BaseDrawerMenuFragment", "Entering [void logout()]");
            long startTime = System.currentTimeMillis();
            try {
                super.logOut();
            } finally {
                Log.i("BaseDrawerMenuFragment", String.format("Exiting [void logout()], duration in ms: %d", System.currentTimeMillis() - startTime));
            }
        } else {
            super.logOut();
        }
    }

    @Override
    protected void closeDrawer() {
        // The inherited closeDrawer is scheduled on the main thread with no delay, so callers on
        // any thread have the close done there; DrawerMenuFragment calls it right after starting
        // another activity.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BaseDrawerMenuFragment.super.closeDrawer();
            }
        }, 0L);
    }

    public static class Builder extends FragmentBuilder<Builder, DrawerMenuFragment> {
        public DrawerMenuFragment build() {
            // Hands the collected arguments to a new instance, typed as the DrawerMenuFragment
            // base.
            BaseDrawerMenuFragment fragment = new BaseDrawerMenuFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
