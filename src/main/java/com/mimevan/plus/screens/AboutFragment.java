package com.mimevan.plus.screens;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.plus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * About screen; binds the views of its layout once they are inflated
 *
 */
public final class AboutFragment
        extends MenuFragment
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
     * Inflates the about layout when the super class provides no view
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set here: every internalFindViewById lookup returns null until it is.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pm_fragment_about, container, false);
        }
        return rootView;
    }

    /**
     * Resets the rootView and the bound views
     */
    @Override
    public void onDestroyView() {
        // The bound views are cleared after the super call so none outlives the view; they are
        // assigned again on the next onViewCreated.
        super.onDestroyView();
        rootView = null;
        toolbar = null;
        super.rootView = null;
        linkView = null;
        recyclerView = null;
        copyrightView = null;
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
        // Lookups go through internalFindViewById against the rootView set in onCreateView, so
        // this must come after the view exists.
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
        super.rootView = hasViews.internalFindViewById(R.id.mimevan_text_logo);
        linkView = (TextView) hasViews.internalFindViewById(R.id.mimevan_site_link);
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.list);
        copyrightView = (TextView) hasViews.internalFindViewById(R.id.copyrights);
        // The site link may be absent from the layout; the click listener is attached only when it
        // is found.
        if (linkView != null) {
            linkView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    AboutFragment.this.openWebsite();
                }

            }

            );
        }
        // Setup runs after every field is assigned; any of them is null if its id is absent from
        // the layout.
        setupToolbar();
        init();
        attachVersionTapListener();
    }
}
