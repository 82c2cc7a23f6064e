/*
 * Screen that shows a D3SView for card authorization and reports back to its activity.
 * setUpWebView configures the view, registers this fragment as its listener and posts the
 * authorization form. Once PaRes arrives, it is stored in threeDSInfo and returned with RESULT_OK;
 * a page load error just finishes the activity. Progress updates drive the progress bar.
 */
package com.mimevan.android.common.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.resources.AppResources;
import com.mimevan.api.ThreeDSInfo;

public class ThreeDSFragment extends BaseFragment implements WebViewCallbacks {

    private final static Class<?> TAG = WebViewCallbacks.class;

    protected D3SView webView;

    protected ProgressBar progressBar;

    protected ThreeDSInfo threeDSInfo;

    @Override
    public void onResume() {
        super.onResume();
        showMessage(getString(AppResources.StringIds.page_3ds_title));
    }

    protected void setUpWebView() {
        // The app config's enabled flag turns on the view's debug mode. The listener is set before
        // startAuthorization so onWebViewReady is delivered. threeDSInfo must be set before this
        // call.
        webView.setDebugMode(BaseApplication.getConfig().enabled);
        webView.setAuthorizationListener(this);
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(BaseApplication.getApiInitializer().getUserAgent());
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        webView.startAuthorization(threeDSInfo.getIssuerURL(),
                threeDSInfo.getMD(),
                threeDSInfo.getPaReq(),
                "https://www.postback-stub.example");
    }

    @Override
    public void onUrlChanged(String authorizationMessage, String paRes) {
        AppLog.logInfo(TAG, "onAuthorizationCompleted, paRes received");
        // The callback's message argument is ignored; only paRes is kept. D3SView clears its
        // listener after this call, so it runs at most once per setup.
        threeDSInfo.setPaRes(paRes);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("mThreeDSInfo", threeDSInfo);
            // The updated threeDSInfo goes back under the extra key mThreeDSInfo.
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            AppLog.logWarn(TAG, "onAuthorizationCompleted but Activity is null");
        }
    }

    @Override
    public void onWebViewReady(D3SView view) {
        AppLog.logInfo(TAG, "onAuthorizationStarted, ");
    }

    @Override
    public void onProgressChanged(int newProgress) {
        progressBar.setProgress(newProgress);
        // At 100 or more the bar is hidden; any lower value shows it again.
        if (newProgress >= 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onErrorReceived(int errorCode, String errorMessage, String failingUrl) {
        AppLog.logWarn(TAG, "onAuthorizationWebPageLoadingError");
        FragmentActivity activity = getActivity();
        // Finishes without calling setResult, so the caller gets the activity's default result.
        if (activity != null) {
            activity.finish();
        }
    }
}
