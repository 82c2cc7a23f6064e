/*
 * Binds CountryCodeFragment to its list layout and turns on its search menu. onCreate registers
 * this fragment as a view-change listener and requests an options menu. onCreateView falls back to
 * the list layout when the parent returns no view. After onViewCreated, onViewChanged looks up the
 * toolbar and list, sets up the toolbar and fills the list. The search menu is inflated before the
 * parent's menu code runs, because that code looks up the search item.
 */
package com.mimevan.android.common.fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.android.resources.AppResources.LayoutIds;
import com.mimevan.android.resources.AppResources.MenuIds;
import com.mimevan.android.resources.AppResources.ViewIds;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecycleFragment extends CountryCodeFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The same notifier swap as in the other view-bound fragments: registration in init goes
        // to this fragment's notifier, and the previous one is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null outside the view's lifetime, since contentView is only set between
        // onCreateView and onDestroyView.
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(LayoutIds.fragment_recycle, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView = null;
        toolbar = null;
        // The list reference is dropped with the view. populateCountries runs again on the next
        // onViewChanged, so the list is rebuilt for a new view.
        recyclerView = null;
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Without this call the fragment's onCreateOptionsMenu would not be invoked, and the
        // search view would never be connected.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(ViewIds.toolbar_view);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(ViewIds.list);
        setupToolbar();
        // recyclerView is assigned just above, and populateCountries needs it to attach the layout
        // manager and adapter.
        populateCountries();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search menu is inflated first so that the parent's findItem for action_search finds
        // an item.
        inflater.inflate(MenuIds.search, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
