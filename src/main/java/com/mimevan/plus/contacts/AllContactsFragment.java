/*
 * Shows the contact list screen by giving ContactsFragment its layout, its view references and its
 * options menu, wired through AndroidAnnotations view notification. onCreate registers this
 * fragment as a listener on its own notifier. Once the view exists, onViewCreated fires
 * onViewChanged, which looks up the toolbar, list and anchor views and only then runs setupToolbar
 * and setupList. onDestroyView drops those references, and Builder creates an instance with
 * arguments.
 */
package com.mimevan.plus.contacts;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mimevan.plus.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AllContactsFragment extends ContactsFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made during init go to whichever notifier is current, so this fragment's
        // own notifier is installed first and the previous one is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups made then yield null
        // views.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // Used only when the superclass builds no view.
            contentView = inflater.inflate(R.layout.fragment_all_contacts, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // References are dropped with the view and bound again in onViewChanged the next time a
        // view is created.
        contentView = null;
        toolbar = null;
        listView = null;
        anchorView = null;
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged((HasViews) this);
    }

    public static Builder newInstance() {
        return new Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(R.id.toolbar_view);
        // setupList uses listView and anchorView, so these lookups must come before the setup
        // calls below.
        listView = (ListView) hasViews.internalFindViewById(R.id.list);
        anchorView = hasViews.internalFindViewById(R.id.top_anchor);
        setupToolbar();
        setupList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflated before calling super because ContactsFragment looks up the search item in this
        // menu.
        inflater.inflate(R.menu.all_contacts, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public static class Builder extends FragmentBuilder<Builder, ContactsFragment> {
        public ContactsFragment build() {
            AllContactsFragment fragment = new AllContactsFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
