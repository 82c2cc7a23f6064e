/*
 * Gives TabHostFragment its layout, its view references and the selected tab argument, using the
 * same AndroidAnnotations notifier pattern as the other screen fragments. init reads the arguments
 * before super.onCreate runs. onViewChanged then binds the toolbar, tab layout and pager and runs
 * setupToolbar and ensureFragments, which need those fields set.
 */
package com.mimevan.plus.contacts;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.plus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactsTabsFragment extends TabHostFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier must be current while init registers the listener; the previous
        // one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Null before the view is created or after it is destroyed.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_tabs, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        toolbar = null;
        // Cleared with the view so destroyed widgets are not held; onViewChanged binds fresh ones
        // the next time.
        tabLayout = null;
        viewPager = null;
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        injectFragmentArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar_view);
        tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabs_layout);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.view_pager);
        setupToolbar();
        // ensureFragments hides tabLayout, so it must run after the lookups above.
        ensureFragments();
    }

    private void injectFragmentArguments() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("arg.SELECTED_TAB")) {
            // Without the arg.SELECTED_TAB key, or with no arguments at all, selectedTab keeps
            // whatever value it already had.
            selectedTab = arguments.getInt("arg.SELECTED_TAB");
        }
    }
}
