/*
 * Callbacks for a D3SView host: view readiness, URL changes, load progress and load errors.
 */
package com.mimevan.android.common.fragments;

public interface WebViewCallbacks {
	void onWebViewReady(D3SView webview);
    void onUrlChanged(String oldUrl, String newUrl);
    void onProgressChanged(int progress);
    void onErrorReceived(int errorCode, String description, String failingUrl);
}
