/*
 * The final browser screen built on ThreeDSFragment, which binds its views through an
 * OnViewChangedNotifier. onCreate registers this fragment with a private notifier and reads the
 * ThreeDSInfo from the arguments, then from saved state. onCreateView inflates the browser layout
 * unless the parent supplies a view, and onViewCreated fires the notifier so that onViewChanged
 * finds the toolbar, web view and progress bar and sets them up. Instances come from
 * BrowserBuilder, which stores the ThreeDSInfo in the arguments.
 */
package com.mimevan.android.common.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.mimevan.android.resources.AppResources.LayoutIds;
import com.mimevan.android.resources.AppResources.ViewIds;
import com.mimevan.api.ThreeDSInfo;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.FragmentBuilder;

public final class BrowserFragment extends ThreeDSFragment 
    implements HasViews, OnViewChangedListener {

	/**
	 * Listeners that register while this notifier is installed in onCreate are notified from
	 * onViewCreated.
	 */
	private final OnViewChangedNotifier binder = new OnViewChangedNotifier();

	/**
	 * Starts true so that onProgressChanged calls before onCreateView or after onDestroyView are
	 * ignored. It is volatile because progress callbacks read it.
	 */
	private volatile boolean viewDestroyed = true; 

	/**
	 * The root view that internalFindViewById searches. It is null before onCreateView and after
	 * onDestroyView.
	 */
	private View contentView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        // init runs between the notifier swaps, before super.onCreate, so threeDSInfo is already
        // set when the parent's onCreate runs. The first call's return value is passed back once
        // super.onCreate returns.
        final OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(binder);
        
    	init(savedInstanceState);
    	
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousScope);
	}

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null whenever there is no view, so views looked up then come back null.
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // A view supplied by the parent takes precedence over inflating the browser layout.
        contentView = super.onCreateView(inflater, container, savedInstanceState);

        if (contentView == null) {
            contentView = inflater.inflate(LayoutIds.pm_fragment_browser, container, false);
        }

        viewDestroyed = false;
		
		return contentView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
        // Clearing these fields drops references to views that have been destroyed; a later view
        // creation binds them again.
        contentView = null;
        
        toolbar = null;
		webView = null;
		progressBar = null;
		
        viewDestroyed = true;
	}


	/**
	 * Registers the listener first, then reads the arguments, then the saved state, so a saved
	 * ThreeDSInfo replaces the one from the arguments.
	 */
	private void init(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
		loadArguments();
    	restoreInfo(savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after the parent's onViewCreated and triggers onViewChanged for this fragment.
		binder.notifyViewChanged((HasViews) this);
	}
	
	public static BrowserBuilder newBuilder() {
		return new BrowserBuilder();
	}
	
	/**
	 * FragmentBuilder provides the args bundle that build attaches to the new fragment.
	 */
	public static class BrowserBuilder extends FragmentBuilder<BrowserBuilder, ThreeDSFragment> {
		public BrowserBuilder withThreeDSInfo(ThreeDSInfo mThreeDSInfo) {
            // Stored under the same key that loadArguments and onSaveInstanceState use.
            args.putParcelable("mThreeDSInfo", mThreeDSInfo);
            return this;
        }

		public ThreeDSFragment build() {
			BrowserFragment fragment = new BrowserFragment();
			fragment.setArguments(args);
			return fragment;
		}
	};

	@Override
	public void onViewChanged(HasViews finder) {
		// Views are assigned before setupToolbar and setUpWebView use toolbar and webView.
		toolbar = (android.support.v7.widget.Toolbar) finder.internalFindViewById(ViewIds.toolbar_view);
		// The layout's webview view must be a D3SView, or this cast throws.
		webView = (D3SView) finder.internalFindViewById(ViewIds.webview);
		progressBar = (ProgressBar) finder.internalFindViewById(ViewIds.progress);
		
		setupToolbar();
		setUpWebView();
	}

	private void loadArguments() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			if (arguments.containsKey("mThreeDSInfo")) {
				threeDSInfo = (ThreeDSInfo) arguments.getParcelable("mThreeDSInfo");
			}
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Saved under the argument key so that restoreInfo reads it back on recreation.
		outState.putParcelable("mThreeDSInfo", threeDSInfo);
	}

	private void restoreInfo(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// The saved bundle overrides the arguments; a null saved value leaves threeDSInfo
			// null.
			threeDSInfo = (ThreeDSInfo) savedInstanceState.getParcelable("mThreeDSInfo");
		}
	}
	
	@Override
	public void onProgressChanged(int progress) {
		// Progress that arrives while no view exists is dropped.
		if (!viewDestroyed) {
			super.onProgressChanged(progress);
		}
	}
	
}
