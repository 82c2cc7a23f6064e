/*
 * Parses a deep link string and routes it to one of two actions: opening a screen in the app or
 * opening an external URL. Subclasses supply navigateToScreen, and all routing runs from the
 * constructor, so creating a handler is what performs the navigation.
 */
package com.mimevan.android.common.analytics.swrve;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.location.LoginController;

public abstract class DeepLinkHandler {
    private static final Class<?> logTag = DeepLinkHandler.class;

    protected final String link;
    protected Uri currentUri;

    /**
     * Any exception from parsing or routing is logged and swallowed, so construction always
     * completes; because handleUri runs here, fields a subclass sets in its own constructor are
     * still unset when navigateToScreen is called.
     */
    public DeepLinkHandler(@NonNull String link) {
        this.link = link;
        try {
            handleUri(Uri.parse(link));
        } catch (Exception ex) {
            AppLog.logErrorReport(logTag, "Failed to parse deep link = " + link, ex);
        }
    }

    protected void handleUri(@NonNull Uri uri) {
        // Accepts only the configured app scheme, https or http; a link with any other scheme is
        // logged and dropped before its query is read.
        if (!TextUtils.equals(LinkConstants.Urls.baseUrl, uri.getScheme()) &&
                !TextUtils.equals("https", uri.getScheme())&&
                !TextUtils.equals("http", uri.getScheme())) {
            // do not process links from unknown scheme
            AppLog.logErrorReport(logTag, "Wrong deep link =" + link);
            return;
        }

        String actionType = uri.getQueryParameter("action");
        if (!TextUtils.isEmpty(actionType)) {
            // For example, action=open_link with a url parameter opens that address through
            // AppHelper, while a missing or unrecognised action is only logged.
            switch (actionType) {
                case "open_screen":
                    openScreen(uri);
                    break;
                case "open_link":
                    openExternalLink(uri);
                    break;
                default:
                    AppLog.logErrorReport(logTag, "Unknown deep link action, link =" + link);
            }
        } else {
            AppLog.logErrorReport(logTag, "Deep link does not contain action, link =" + link);
        }
    }

    private void openExternalLink(@NonNull Uri uri) {
        String link = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(link)) {
            AppHelper.openUrl(link, BaseApplication.getContext());
        } else {
            AppLog.logErrorReport(logTag, "invalid url = " + link);
        }
    }

    protected void openScreen(@NonNull Uri uri) {
        this.currentUri = uri;
        String screenName = uri.getQueryParameter("screen_name");
        if (TextUtils.isEmpty(screenName)) {
            AppLog.logErrorReport(logTag, "Failed to retrieve screen name, link = " + link);
            return;
        }
        switch (screenName) {
            // Signed-in users asking for these screens get no navigation at all.
            case "welcome":
            case "signin":
            case "join":
            case "forgot_password":
                // these screens are only shown to signed out users
                if (!LoginController.getInstance().isSignedIn()) {
                    navigateToScreen(screenName);
                }
                break;
            default:
                // Any other screen needs a signed-in user. When signed out, the whole link is
                // stored on the queued tracker as its pending email value and the user is sent to
                // signin instead, so screen_name=settings becomes signin.
                if (!LoginController.getInstance().isSignedIn()) {
                    // keep the link for later and ask the user to sign in first
                    SwrveManager.getQueuedTracker().setEmail(link);
                    screenName = "signin";
                }
                navigateToScreen(screenName);
                break;
        }
    }

    protected abstract void navigateToScreen(@NonNull String screenName);
}
