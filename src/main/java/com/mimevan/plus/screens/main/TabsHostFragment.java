package com.mimevan.plus.screens.main;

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

/**
 * Container with Toolbar for tabs; binds the views of its layout once they are inflated
 *
 */
public final class TabsHostFragment
        extends AccountTabsFragment
        implements HasViews, OnViewChangedListener
    {
    private View rootView;

    /**
     * Notifies the view-change listeners once the views are available
     */
    private final OnViewChangedNotifier injectionContext = new OnViewChangedNotifier();

    /**
     * Makes this fragment's notifier the current one while the super class
     * is created, then restores the previous one
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keep the returned value: passing it back after super.onCreate is what restores the
        // previous notifier.
        OnViewChangedNotifier injectionScope = OnViewChangedNotifier.replaceNotifier(this.injectionContext);
        // Runs before super.onCreate, so selectedTab is read from the arguments before setupTabs
        // uses it.
        showProgressFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(injectionScope);
    }

    /**
     * Finds a view in the root view, or returns null before it is inflated
     *
     * @param id the {@code id} of the view
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (rootView == null) {
            return null;
        }
        // Unchecked cast; a wrong T fails with ClassCastException at the caller's assignment, not
        // here.
        return (T) rootView.findViewById(id);
    }

    /**
     * Inflates the tabs layout when the super class provides no view
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set here: every internalFindViewById lookup returns null until it is.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tabs, container, false);
        }
        return rootView;
    }

    /**
     * Resets the rootView and the bound views
     */
    @Override
    public void onDestroyView() {
        // tabLayout and viewPager are cleared, but tabFragments is kept, so the same tab fragments
        // are reused when the view is created again.
        super.onDestroyView();
        rootView = null;
        toolbar = null;
        tabLayout = null;
        viewPager = null;
    }

    /**
     * Registers this fragment for view-change callbacks and reads its arguments
     */
    private void showProgressFragment(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readSelectedTab();
    }


    /**
     * Notifies the listeners that the views are available
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookups go through internalFindViewById against the rootView set in onCreateView.
        injectionContext.notifyViewChanged((HasViews) this);
    }

    /**
     * Callback which is invoked by
     * {@link #injectionContext}
     * once the views are available
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar_view);
        tabLayout = (TabLayout) hasViews.internalFindViewById(R.id.tabs_layout);
        viewPager = (ViewPager) hasViews.internalFindViewById(R.id.view_pager);
        // setupSingleTab uses tabLayout and viewPager, so it runs only after both are assigned
        // above.
        setupToolbar();
        setupSingleTab();
    }

    private void readSelectedTab() {
        Bundle arguments = getArguments();
        // Without this key, the default tab 0 is kept.
        if (arguments != null && arguments.containsKey("arg.SELECTED_TAB")) {
            selectedTab = arguments.getInt("arg.SELECTED_TAB");
        }
    }
}
