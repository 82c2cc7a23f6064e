/*
 * Wires the views of the base drawer header into DrawerHeaderFragment through the
 * AndroidAnnotations notifier API. onCreate registers this fragment with its own notifier.
 * onViewCreated first lets the parent inflate the header content, then fires the notifier, so
 * onViewChanged binds the fields and only then runs toolbar and header setup. onDestroyView drops
 * every bound view.
 */
package com.mimevan.android.common.fragments;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mimevan.android.resources.AppResources;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.FragmentBuilder;

public final class BaseDrawerHeaderFragment extends DrawerHeaderFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped globally for the duration of inject so the listener registers
        // with this instance's notifier, then the previous one is restored. Without the swap,
        // onViewChanged would never be called.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(viewInjector);
        inject(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so the casts in onViewChanged
        // then yield null fields.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass wins; fragment_base_drawer_header is inflated only
        // when super returns null.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(AppResources.LayoutIds.fragment_base_drawer_header, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references keeps no views alive once the view is gone; they are bound again
        // on the next onViewChanged.
        rootView = null;
        toolbar = null;
        accountView = null;
        logoView = null;
        subtitleFrame = null;
    }

    private void inject(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the header layout is already inflated into
        // subtitle_frame before the fields are looked up.
        viewInjector.notifyViewChanged((HasViews) this);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(AppResources.ViewIds.toolbar_view);
        accountView = (LinearLayout) hasViews.internalFindViewById(AppResources.ViewIds.account);
        logoView = (ImageView) hasViews.internalFindViewById(AppResources.ViewIds.logo);
        subtitleFrame = (ViewGroup) hasViews.internalFindViewById(AppResources.ViewIds.subtitle_frame);
        // The click listener is attached only when the layout contains the account view.
        // setupDrawerHeader below still uses accountView and logoView, so the layout must provide
        // them.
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
    }

    public static class Builder extends FragmentBuilder<Builder, DrawerHeaderFragment> {
        public DrawerHeaderFragment build() {
            BaseDrawerHeaderFragment fragment = new BaseDrawerHeaderFragment();
            // args holds whatever arguments were collected through the FragmentBuilder setters and
            // becomes the fragment's arguments bundle.
            fragment.setArguments(args);
            return fragment;
        }
    }
}
