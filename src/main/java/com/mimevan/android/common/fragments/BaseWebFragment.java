/*
 * Hosts a WebView that subclasses bind into webView and progressBar before they call setUpWebView.
 * That method enables JavaScript, appends an app token and version to the user agent, and installs
 * the chrome and view clients built by overridable factory methods. Progress from the chrome
 * client drives the progress bar, a finished page calls onPageLoaded, and a load error shows a
 * toast and finishes the host activity. On first view creation defaultUrl loads after a short
 * posted delay; on recreation the WebView state saved in onSaveInstanceState is restored instead.
 */
package com.mimevan.android.common.fragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mimevan.android.resources.AppResources.StringIds;
import com.mimevan.android.resources.AppResources.ViewIds;

public class BaseWebFragment extends BaseFragment {

    private static final String TAG = BaseWebFragment.class.getName();
    
    protected WebView webView;
    protected ProgressBar progressBar;
    
    /**
     * The address loadDefaultUrl opens; subclasses may replace it before the first load.
     */
    protected String defaultUrl = "www.voxline.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * webView must already be assigned. The user agent keeps the platform string and adds the app
     * token and version after a space.
     */
    protected void setUpWebView() {
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        String userAgent = settings.getUserAgentString();
        userAgent = userAgent + " voxline-android/" + getAppVersion();
        settings.setUserAgentString(userAgent);

        webView.setWebChromeClient(createWebChromeClient());
        webView.setWebViewClient(createWebViewClient());
    }

    /**
     * Reads the version name of the running package, which needs an attached activity. A fixed
     * fallback string is returned when the lookup fails or the package info is null.
     */
    private String getAppVersion() {
        try {
            final PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return "4.0.*";
    }

    /**
     * Subclasses override this factory, or createWebChromeClient, to swap in their own client.
     */
    protected WebViewClient createWebViewClient() {
        return new CommonWebViewClient();
    }

    protected WebChromeClient createWebChromeClient() {
        return new CommonWebChromeClient();
    }

    protected class CommonWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            Log.d(TAG, "Progress " + progress);
            // Forwards to setProgress, which hides the bar once the value reaches 100.
            setProgress(progress);
        }
    }

    public class CommonWebViewClient extends WebViewClient {
        protected CommonWebViewClient() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Keeps the WebViewClient default, so the WebView loads the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Subclass hook, called after every page finishes loading.
            onPageLoaded();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d(TAG, String.format("Error code: %d, description: %s, failingUrl: %s", errorCode, description, failingUrl));
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                // A host lookup failure gets the network-unavailable message and every other error
                // gets the generic one. Either way the activity is then finished, so a failed load
                // closes the screen.
                if (ERROR_HOST_LOOKUP == errorCode) {
                    Toast.makeText(activity, StringIds.pm_network_unavailable, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, StringIds.pm_browser_common_error, Toast.LENGTH_LONG).show();
                }
                activity.finish();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The WebViewClient default handling runs first, then the error's text is shown in a
            // toast.
            super.onReceivedSslError(view, handler, error);
            Toast.makeText(getActivity(), "Ssl error " + error.toString(), Toast.LENGTH_LONG).show();
        }
    }

    protected void onPageLoaded() {}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (webView != null) {
            // Writes the WebView's history into the fragment's own saved bundle, which
            // onViewCreated later passes to restoreState.
            webView.saveState(outState);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState == null) {
            // first load is posted with a short delay
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadDefaultUrl();
                }
            }, 100);
        } else {
                // The WebView is looked up from the new view by its id rather than read from the
                // field.
                final WebView webView = (WebView) view.findViewById(ViewIds.webview);
                webView.restoreState(savedInstanceState);
        }
    }

    protected void loadDefaultUrl() {
        loadUrl(defaultUrl);
    }

    /**
     * webView must be non-null when this is called.
     */
    public void loadUrl(String url) {

        Log.i(TAG, "Loading url: " + url);

        webView.loadUrl(url);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * For example, 42 shows the bar at 42. Both 100 and any larger value set the bar and then hide
     * it.
     */
    protected void setProgress(int percentage) {
        final ProgressBar progressBar = getProgressBar();
        if (progressBar != null) {
            progressBar.setProgress(percentage);
            if (percentage >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
