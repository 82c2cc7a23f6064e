/*
 * Binds the tab screen's toolbar, tab strip and pager, then sets up the toolbar and tabs once the
 * view exists. Before the base onCreate runs, onCreate registers this fragment on viewNotifier and
 * reads the selected tab from the arguments. onViewCreated fires the notifier, so onViewChanged
 * looks views up under contentView. Badge updates are moved onto the main thread. onDestroyView
 * clears the view references, and the next view creation rebinds them and builds the tabs again.
 */
package com.mimevan.plus.activity.recharge;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.plus.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActivityTabsFragmentImpl extends ActivityTabsFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle) {
        // Route view-changed callbacks to this fragment's notifier while it is being created
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Registration must sit between the two replaceNotifier calls to reach viewNotifier.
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
            // fragment_tabs is inflated only when the base class returns no root view.
            contentView = inflater.inflate(R.layout.fragment_tabs, group, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        toolbar = null;
        tabLayout = null;
        viewPager = null;
    }

    private void initInjection(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readSelectedTab();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        viewNotifier.notifyViewChanged(this);
    }

    public static ActivityTabsFragmentImpl.Builder builder() {
        return new ActivityTabsFragmentImpl.Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar_view);
        tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabs_layout);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.view_pager);
        setupToolbar();
        // Must follow the assignments above, since setting up the tabs uses tabLayout and
        // viewPager.
        ensureFragments();
    }

    private void readSelectedTab() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("arg.SELECTED_TAB")) {
            // Replaces the HISTORY default set in the constructor; for example, 0 selects
            // FAVORITES.
            selectedTab = arguments.getInt("arg.SELECTED_TAB");
        }
    }

    @Override
    protected void setPendingCount(final int count) {
        // Posted to the main thread with zero delay because the base method updates a view; the
        // count is dropped if the fragment has lost its activity by then.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                if (ActivityTabsFragmentImpl.this.getActivity() != null) {
                    ActivityTabsFragmentImpl.super.setPendingCount(count);
                }
            }

        }, 0L);
    }

    public static class Builder extends FragmentBuilder<ActivityTabsFragmentImpl.Builder, ActivityTabsFragment> {
        /**
         * Builds an ActivityTabsFragmentImpl typed as ActivityTabsFragment, with the builder's
         * arguments.
         */
        public ActivityTabsFragment build() {
            ActivityTabsFragmentImpl fragment = new ActivityTabsFragmentImpl();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
