/*
 * Hosts a 3-D Secure style authorization in a WebView. startAuthorization posts MD, TermUrl and
 * PaReq as a form to the issuer URL. AuthorizationWebViewClient then pulls each page's HTML back
 * in through the JavascriptBridge, and parseHtml searches it with regexes for the MD and PaRes
 * input fields. Completion reaches the listener once, with the PaRes value, either from parseHtml
 * on the term page or from the client's delayed call. termUrl, termReached, debugMode and the
 * listener are package fields shared with that client.
 */
package com.mimevan.android.common.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class D3SView extends WebView {


    private static String jsInterfaceName = "D3SJS";
    /**
     * DOTALL lets the lazy prefix run across newlines; group 1 captures one whole <input> tag
     * whose name attribute is MD, with no angle brackets inside.
     */
    private static Pattern mdPattern = Pattern.compile(".*?(<input[^<>]* name=\\\"MD\\\"[^<>]*>).*?", Pattern.DOTALL);
    private static Pattern paResPattern = Pattern.compile(".*?(<input[^<>]* name=\\\"PaRes\\\"[^<>]*>).*?", Pattern.DOTALL);
    /**
     * Captures the text between the quotes of the first value attribute in a captured tag. For
     * <input name="PaRes" value="abc"> group 1 is abc.
     */
    private static Pattern valuePattern = Pattern.compile(".*? value=\\\"(.*?)\\\"", Pattern.DOTALL);

    /**
     * Reset by startAuthorization and set by the web client when a URL containing termUrl starts
     * loading.
     */
    boolean termReached = false;
    boolean debugMode = false;
    String termUrl = "https://www.google.com";
    private String paRes;
    WebViewCallbacks authorizationListener = null;

    public D3SView(Context context) {
        super(context);
        initWebView();
    }

    public D3SView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public D3SView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    public D3SView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setBuiltInZoomControls(true);
        // The bridge is registered under D3SJS, the name requestHtml's script calls.
        addJavascriptInterface(new JavascriptBridge(), jsInterfaceName);
        setWebViewClient(new AuthorizationWebViewClient(this));
        setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (authorizationListener != null) {
                    authorizationListener.onProgressChanged(newProgress);
                }
            }
        });
    }

    boolean isTermUrl(String url) {
        return url.toLowerCase().contains(termUrl.toLowerCase());
    }

    void requestHtml(@NonNull final WebView webView) {
        // Runs a javascript: URL that passes the inner HTML of the first html element to
        // JavascriptBridge.processHTML, which hands it to parseHtml.
        webView.loadUrl(String.format("javascript:window.%s.processHTML(document.getElementsByTagName('html')[0].innerHTML);", jsInterfaceName));
    }


    /**
     * parseHtml runs on whatever thread invokes the JavaScript interface. It looks for each tag
     * independently and then takes its value. md is read but never stored.
     */
    private void parseHtml(String html) {
        String mdHtml = "";
        String paResHtml = "";

        final Matcher mdM = mdPattern.matcher(html);
        final Matcher paResM = paResPattern.matcher(html);

        if (mdM.find()) {
            mdHtml = mdM.group(1);
        }

        if (paResM.find()) {
            paResHtml = paResM.group(1);
        }


        String md = "";
        if (!TextUtils.isEmpty(mdHtml)) {
            Matcher mdValueM = valuePattern.matcher(mdHtml);
            if (mdValueM.find()) {
                md = mdValueM.group(1);
            }
        }

        String paRes = paResHtml;
        if (!TextUtils.isEmpty(paResHtml)) {
            Matcher paResValueM = valuePattern.matcher(paResHtml);
            if (paResValueM.find()) {
                paRes = paResValueM.group(1);
            }
        }

        // PaRes is stored whenever found. Completion is reported from here only once the term URL
        // has been reached; otherwise it waits for a later page or for the client's delayed call.
        if (!TextUtils.isEmpty(paRes)) {
            this.paRes = paRes;
            if (termReached) {
                notifyAuthorizationCompleted();
            }
        }
    }

    /**
     * synchronized because the bridge and the main thread can both get here. Clearing the listener
     * makes later calls no-ops, so the listener hears onUrlChanged at most once per listener set.
     */
    final synchronized void notifyAuthorizationCompleted() {
        if (authorizationListener != null) {
            authorizationListener.onUrlChanged("", paRes);
        }
        authorizationListener = null;
    }


    @SuppressWarnings("unused")
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setAuthorizationListener(WebViewCallbacks authorizationListener) {
        this.authorizationListener = authorizationListener;
    }

    public void startAuthorization(String redirectUrl, String md, String paReq, String termUrl) {
        // Resetting termReached lets the view be reused for a new authorization.
        termReached = false;
        if (authorizationListener != null) {
            authorizationListener.onWebViewReady(this);
        }
        // An empty or null termUrl keeps the previous value, or the default on first use.
        if (!TextUtils.isEmpty(termUrl)) {
            this.termUrl = termUrl;
        }
        String initData = "";
        try {
            // Each value is form-URL-encoded, so a space becomes + and & becomes %26. The body
            // stays ASCII, which makes the default-charset getBytes below produce the same bytes.
            initData = String.format(Locale.US, "MD=%1$s&TermUrl=%2$s&PaReq=%3$s",
                    URLEncoder.encode(md, "UTF-8"),
                    URLEncoder.encode(this.termUrl, "UTF-8"),
                    URLEncoder.encode(paReq, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // Sends the form as a POST body to the issuer, as an HTML form submission would.
        postUrl(redirectUrl, initData.getBytes());
    }

    class JavascriptBridge {

        @JavascriptInterface
        @SuppressWarnings("unused")
        public void processHTML(String html) {
            parseHtml(html);
        }

    }


}
