/*
 * Binds HistoryFragment to its history layout and routes its cache callbacks and refresh onto the
 * UI thread. After onViewCreated, the scoped notifier calls onViewChanged, which finds the
 * toolbar, list and anchor, then runs setupToolbar and setupList. refreshAdapter, onSucceeded and
 * onFailed are each posted as zero-delay tasks; only onFailed checks for an attached activity
 * before running.
 */
package com.mimevan.plus.activity.recharge;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mimevan.plus.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoryFragmentImpl extends HistoryFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration made in injectTarget goes to this fragment's notifier; the previous
        // notifier is put back after super.onCreate.
        OnViewChangedNotifier previousScopeHelper = OnViewChangedNotifier.replaceNotifier(delegate);
        injectTarget(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousScopeHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return rootView == null ? null : (T)rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_activity_history, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        toolbar = null;
        // The list and anchor references are released with the view hierarchy.
        historyList = null;
        anchorView = null;
    }

    private void injectTarget(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        delegate.notifyViewChanged((HasViews) this);
    }

    public static HistoryFragmentBuilder newInstance() {
        return new HistoryFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar_view);
        historyList = (SwipeMenuListView) finder.internalFindViewById( R.id.history_list);
        anchorView = finder.internalFindViewById(R.id.top_anchor);

        setupToolbar();
        // setupList uses historyList directly and ends by calling refreshAdapter, so the list must
        // already be assigned at this point.
        setupList();
    }

    @Override
    public void onFailed(final int i, final String s) {
        // The failure is logged only while the fragment is still attached to an activity.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null) {
                    HistoryFragmentImpl.super.onFailed(i, s);
                }
            }
        }, 0L);
    }

    @Override
    protected void refreshAdapter() {
        // Each refresh request is queued with zero delay, so the expiry check and any adapter
        // update run on the UI thread after the caller returns.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HistoryFragmentImpl.super.refreshAdapter();
            }
        }, 0L);
    }

    @Override
    public void onSucceeded() {
        // Load completion is queued to the UI thread, so the adapter update and the history-loaded
        // broadcast both happen there.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                HistoryFragmentImpl.super.onSucceeded();
            }
        }, 0L);
    }

    public static class HistoryFragmentBuilder extends FragmentBuilder<HistoryFragmentBuilder, HistoryFragment> {

        @Override
        public HistoryFragment build() {
            // The builder hands out the Impl subclass typed as HistoryFragment, with the collected
            // arguments applied.
            HistoryFragmentImpl fragment_ = new HistoryFragmentImpl();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
