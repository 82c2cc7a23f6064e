/*
 * Wires ProgressFragment's view fields and arguments and delays showing the loader. onCreate
 * registers this fragment as a view-change listener under its own notifier and reads "mBgColor"
 * and "mTitle" from the arguments. onCreateView falls back to the progress layout when the parent
 * returns no view. onViewCreated then calls onViewChanged, which looks up the toolbar, loader,
 * container and message views and calls setupToolbar and applyState. viewReady follows the view's
 * lifetime, and showLoader uses it to skip a delayed loader once the view is gone.
 */
package com.mimevan.android.common.fragments;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources.LayoutIds;
import com.mimevan.android.resources.AppResources.ViewIds;
import com.mimevan.android.common.widgets.LoaderView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProgressFragment2 extends ProgressFragment implements HasViews, OnViewChangedListener {

    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    // true while no view is attached to this fragment
    private volatile boolean viewReady = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in so that the registration inside init lands on
        // it. Restoring the previous notifier afterwards leaves other views' notifications
        // untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups made outside
        // the view's lifetime give null fields.
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(LayoutIds.pm_fragment_progress, container, false);
        }
        // Cleared only after the view exists, so a pending showLoader task may now show the
        // loader.
        viewReady = false;
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All view fields are dropped together with the view, and viewReady goes back to true so
        // queued loader tasks do nothing.
        contentView = null;
        toolbar = null;
        loaderView = null;
        container = null;
        messageView = null;
        viewReady = true;
    }

    private void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.internalFindViewById(ViewIds.toolbar_view);
        loaderView = (LoaderView) hasViews.internalFindViewById(ViewIds.progress_bar_view);
        container = (RelativeLayout) hasViews.internalFindViewById(ViewIds.progressContainer);
        messageView = (TextView) hasViews.internalFindViewById(ViewIds.title);
        setupToolbar();
        applyState();
    }

    private void injectFragmentArguments() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("mBgColor")) {
                // The color is read as a Serializable and cast to Integer, so a value of any other
                // type under "mBgColor" throws ClassCastException.
                backgroundColor = (Integer) args.getSerializable("mBgColor");
            }
            if (args.containsKey("mTitle")) {
                title = args.getString("mTitle");
            }
        }
    }

    @Override
    protected void showLoader() {
        // The parent's loader runs on the UI thread after 100 ms, and viewReady is checked when
        // the task runs, not when it is queued. For example, if the view is destroyed 50 ms after
        // the call, the task finds viewReady true and shows nothing.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (!viewReady) {
                    ProgressFragment2.super.showLoader();
                }
            }
        }, 100L);
    }

    public static class Builder extends FragmentBuilder<Builder, ProgressFragment> {
        @Override
        public ProgressFragment build() {
            // The builder's arguments are attached before the fragment is returned, so
            // injectFragmentArguments can read them in onCreate.
            ProgressFragment2 fragment = new ProgressFragment2();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
