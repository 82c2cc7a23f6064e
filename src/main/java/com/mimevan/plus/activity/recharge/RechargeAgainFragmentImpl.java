/*
 * Binds RechargeAgainFragment to its layout and wires the retry button. After onViewCreated, the
 * scoped notifier calls onViewChanged, which finds the toolbar, failure panel and refresh button,
 * sets up the toolbar and then calls refreshOrLoad. The first load or screen choice therefore
 * starts only once the views exist. The four screen-changing callbacks are posted to the UI thread
 * and skipped if the fragment has no activity when they run.
 */
package com.mimevan.plus.activity.recharge;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.mimevan.android.common.model.StoreItemEx;
import com.mimevan.plus.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RechargeAgainFragmentImpl extends RechargeAgainFragment implements HasViews, OnViewChangedListener {

    private View rootView;
    private final OnViewChangedNotifier delegate = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment is registered on its own notifier only for the duration of injectTarget
        // and super.onCreate.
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
            // Default layout for the host screen when the superclass returns no view.
            rootView = inflater.inflate(R.layout.fragment_activity, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        toolbar = null;
        // ActivityLoadCallback checks loadFailedRoot for null to detect a destroyed view, and in
        // that case only hides the progress.
        loadFailedRoot = null;
        refreshButton = null;
    }

    private void injectTarget(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        delegate.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar_view);
        loadFailedRoot = (ViewGroup) finder.internalFindViewById(R.id.load_history_failed_root);
        refreshButton = (ImageButton) finder.internalFindViewById(R.id.refresh);
        if (refreshButton != null) {
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RechargeAgainFragmentImpl.this.retryLoad();
                }
            });
        }

        setupToolbar();
        // refreshOrLoad runs last, after loadFailedRoot is assigned, because showHistory and
        // showTopUpScreen hide that panel without a null check.
        refreshOrLoad();
    }

    @Override
    protected void showHistory() {
        // The fragment swap is queued with zero delay and dropped if the fragment has lost its
        // activity before the task runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null) {
                    RechargeAgainFragmentImpl.super.showHistory();
                }
            }
        }, 0L);
    }

    @Override
    protected void showTopUpScreen() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null) {
                    RechargeAgainFragmentImpl.super.showTopUpScreen();
                }
            }
        }, 0L);
    }

    @Override
    protected void onProductsLoaded(@Nullable final StoreItemEx itemEx) {
        // Starting payment and showing dialogs need a context, so they run only while an activity
        // is attached.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null) {
                    RechargeAgainFragmentImpl.super.onProductsLoaded(itemEx);
                }
            }
        }, 0L);
    }

    @Override
    protected void onRechargeAgainFailed(final int errorCode, final String message) {
        // The failure path uses the same guard: the retry dialog or the toast is shown only if the
        // fragment is still attached.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null) {
                    RechargeAgainFragmentImpl.super.onRechargeAgainFailed(errorCode, message);
                }
            }
        }, 0L);
    }
}
