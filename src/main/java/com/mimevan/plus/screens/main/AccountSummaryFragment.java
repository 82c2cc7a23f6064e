package com.mimevan.plus.screens.main;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mimevan.plus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.FragmentBuilder;

/**
 * Account summary list; binds the views of its layout once they are inflated
 *
 */
public final class AccountSummaryFragment
        extends SummaryListFragment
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
        // Registration runs before super.onCreate, while this fragment's notifier is current.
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
     * Inflates the account summary layout when the super class provides no view
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set here: every internalFindViewById lookup returns null until it is.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_account_summary, container, false);
        }
        return rootView;
    }

    /**
     * Resets the rootView and the bound views
     */
    @Override
    public void onDestroyView() {
        // toolbar and listView are cleared after the super call; they are assigned again on the
        // next onViewCreated.
        super.onDestroyView();
        rootView = null;
        toolbar = null;
        listView = null;
    }

    /**
     * Registers this fragment for view-change callbacks
     */
    private void showProgressFragment(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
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
        listView = (ListView) hasViews.internalFindViewById(R.id.list);
        // The click handler passes the adapter's item at that position, so openItem receives
        // whatever MenuAdapter.getItem returns.
        if (listView != null) {
            listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            
                @Override
                public void onItemClick(android.widget.AdapterView<?> adapter, View view, int position, long lastPosition) {
                    AccountSummaryFragment.this.openItem(adapter.getAdapter().getItem(position));
                }
            
            });
        }
        // setupAdapter dereferences listView, so it runs only after listView is assigned above.
        setupToolbar();
        setupAdapter();
    }

    /**
     * Creates a builder for this fragment
     *
     */
    public static AccountSummaryBuilder builder() {
        return new AccountSummaryBuilder();
    }

    /**
     * Builds an {@link AccountSummaryFragment} with the collected arguments
     *
     */
    public static class AccountSummaryBuilder
            extends FragmentBuilder<AccountSummaryBuilder, SummaryListFragment>
        {

        /**
         * Each call creates a new fragment and sets the builder's field args as its arguments. The
         * return type is SummaryListFragment, which AccountTabsFragment puts in its tab list.
         */
        public SummaryListFragment build() {
            AccountSummaryFragment fragment = new AccountSummaryFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
