/*
 * Runs a D3SView through its authorization pages. On every redirect, page start and page finish it
 * asks the page to send its HTML back through the JavaScript bridge, and it sets termReached once
 * a URL containing the term URL starts loading. When such a page finishes, it hides the view and
 * completes authorization one second later on the main thread. Load errors go to the owner's
 * listener unless the failing URL begins with the term URL.
 */
package com.mimevan.android.common.fragments;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AuthorizationWebViewClient extends WebViewClient {

    final D3SView owner;

    AuthorizationWebViewClient(D3SView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every navigation re-sends the current page's HTML so PaRes can be picked up from any
        // page; returning super's result leaves loading to the WebView.
        owner.requestHtml(view);
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // termReached lets D3SView.parseHtml report completion as soon as PaRes shows up on the
        // term page.
        if (owner.isTermUrl(url)) {
            owner.termReached = true;
        }
        owner.requestHtml(view);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        owner.requestHtml(view);
        // Same case-insensitive contains test as isTermUrl, so a term URL with extra path or query
        // still matches.
        if (url.toLowerCase().contains(owner.termUrl.toLowerCase())) {
            owner.setVisibility(View.INVISIBLE);
            // Completion runs 1000 ms later on the main looper. Because
            // notifyAuthorizationCompleted clears the listener, this call reports nothing if
            // parseHtml already completed.
            new Handler(Looper.getMainLooper()).postDelayed(() -> finishAuthorization(owner), 1000);
        } else {
            super.onPageFinished(view, url);
        }
    }

    final static void finishAuthorization(D3SView webView) {
        webView.notifyAuthorizationCompleted();
    }


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This is a case-sensitive prefix test, unlike isTermUrl's case-insensitive contains, so
        // errors from loading the term URL itself are dropped.
        if (!failingUrl.startsWith(owner.termUrl)) {
            owner.authorizationListener.onErrorReceived(errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (owner.debugMode) {
            handler.proceed();
        }
    }

}
