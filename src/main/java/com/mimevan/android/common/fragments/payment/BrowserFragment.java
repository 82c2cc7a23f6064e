/*
 * A web payment screen that wires its views by hand, using the AndroidAnnotations notifier
 * pattern. onCreate makes its own notifier the current scope, registers itself and copies the
 * "url" argument into defaultUrl, then restores the previous scope. onCreateView keeps the root
 * view, and onViewCreated triggers onViewChanged, which looks up the toolbar, web view and
 * progress bar and sets up the toolbar and web view. onDestroyView clears these references along
 * with the root.
 */
package com.mimevan.android.common.fragments.payment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.mimevan.android.resources.AppResources;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BrowserFragment extends OtherPaymentsFragment implements HasViews, OnViewChangedListener {

    private View rootView;

    /**
     * Per-instance scope; listeners registered while it is current are notified only through this
     * fragment.
     */
    private final OnViewChangedNotifier injectionScope;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside showProgressFragment goes to whichever scope is current, so this
        // swap has to wrap it, and the old scope is restored afterwards.
        OnViewChangedNotifier oldScope = OnViewChangedNotifier.replaceNotifier(this.injectionScope);
        // Runs before super.onCreate, so defaultUrl already holds the argument when the parent's
        // onCreate runs.
        this.showProgressFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldScope);
    }

    public BrowserFragment() {
        this.injectionScope = new OnViewChangedNotifier();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so lookups made then yield
        // null views.
        return this.rootView ==  null ? null : ((T) (rootView.findViewById(id)));
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
         rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // The browser layout is inflated only when the parent returns no view.
            rootView = inflater.inflate(AppResources.LayoutIds.pm_fragment_browser, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        this.rootView = null;
        this.toolbar = null;
        this.webView = null;
        this.progressBar = null;
    }

    private void showProgressFragment(Bundle savedInstanceState) {
        {
            OnViewChangedNotifier.registerOnViewChangedListener(this);
            {
                readUrlArgument();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged with this fragment as the view provider, after the parent's own view
        // setup.
        this.injectionScope.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews provider) {
        this.toolbar = ((Toolbar) (provider.internalFindViewById(AppResources.ViewIds.toolbar_view)));
        this.webView = ((WebView) (provider.internalFindViewById(AppResources.ViewIds.webview)));
        this.progressBar = ((ProgressBar) (provider.internalFindViewById(AppResources.ViewIds.progress)));
        {
            // Runs only after all three fields have been assigned from the current root view.
            this.setupToolbar();
            this.setUpWebView();
        }
    }

    private void readUrlArgument() {
        Bundle args = getArguments();
        // Missing arguments or a missing key leave defaultUrl as the parent set it.
        if (args != null && args.containsKey("url")) {
            defaultUrl = args.getString("url");
        }
    }
}
