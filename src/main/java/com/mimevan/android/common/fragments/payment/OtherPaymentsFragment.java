/*
 * Hosts an external buy-credits web page and reacts to the URLs it navigates to. loadDefaultUrl
 * requests an auth token from the login helper and loads the buy-credits URL, with the token or
 * without it. PaymentUrlHandler watches navigation: for the buy-credits host it tracks an
 * add-to-cart, and for localhost it records the purchase, shows a result toast and finishes the
 * activity. While the fragment is resumed, a broadcast receiver waits for the close action sent by
 * the cancel dialog from isValid; when it arrives it sets closeRequested and presses back.
 * buildPaymentItems turns query strings into one tracked item and falls back to defaults on bad
 * input.
 */
package com.mimevan.android.common.fragments.payment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.events.BuyCredits;
import com.mimevan.android.common.events.Validatable;
import com.mimevan.android.common.fragments.BaseWebFragment;
import com.mimevan.android.common.location.ServiceFactory;
import com.mimevan.android.common.analytics.ecommerce.FacebookEcommerceTracker;
import com.mimevan.android.common.analytics.swrve.SwrveManager;
import com.mimevan.android.common.model.LoadCallback;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.android.common.widgets.popup.DialogWrapper;
import com.mimevan.android.resources.AppResources;
import com.mimevan.api.Currency;
import com.mimevan.api.ICurrencies;
import com.mimevan.api.IFeatures;
import com.mimevan.api.ILoginHelper;
import com.mimevan.api.Money;
import com.mimevan.api.StoreItemEntry;
import com.mimevan.api.exception.MimevanApiRuntimeException;
import com.mimevan.api.listener.AsyncCallback;

import java.util.Collections;
import java.util.List;

public class OtherPaymentsFragment extends BaseWebFragment implements Validatable {

    private static final String TAG = OtherPaymentsFragment.class.getName();

    /**
     * Set to true only when the close broadcast arrives; isValid returns it, and nothing in this
     * class resets it.
     */
    private boolean closeRequested = false;

    /**
     * Registered in onResume and unregistered in onPause, so broadcasts are handled only while the
     * fragment is resumed.
     */
    final BaseBroadcastReceiver closeReceiver = new BaseBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals("com.mimevan.common.action.CLOSE_DIALOG")) {
                closeRequested = true;
                // Back is pressed after closeRequested is set, so an isValid check made at that
                // point returns true without showing the dialog.
                getActivity().onBackPressed();
            }
        }
    };

    protected class PaymentUrlHandler extends CommonWebViewClient {

        /**
         * Handles payment callback URLs coming from the buy-credits host and from localhost.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Null or empty URLs go straight to the parent client.
            if (!TextUtils.isEmpty(url)) {

                Uri uri = Uri.parse(url);

                String host = uri.getHost();

                FragmentActivity activity = getActivity();
                BaseApplication application = BaseApplication.getInstance();

                // A URL without a host also falls through to the parent client.
                if (host != null) {
                    IFeatures features = BaseApplication.getInstance().getFeatures();
                    String buyCreditsHost = BuyCredits.getBuyCreditsHost(features);
                    // For the buy-credits host only tracking happens; control then falls through
                    // to the parent, so the page loads as usual.
                    if (buyCreditsHost.equals(host)) {
                        String id = uri.getQueryParameter("id");
                        String contentType = uri.getQueryParameter("content-type");
                        String value = uri.getQueryParameter("value");
                        String itemCount = uri.getQueryParameter("items");
                        String currency = uri.getQueryParameter("currency");
                        String itemId = uri.getQueryParameter("item-id");
                        // Item count and item id may be missing; buildPaymentItems then uses
                        // quantity 1 and id 0.
                        if ((id != null) && (contentType != null) && (value != null) && (currency != null)) {
                            List<QuantifiedPaymentItem> paymentItems = buildPaymentItems(currency,
                                    contentType, value, itemCount, itemId);
                            FacebookEcommerceTracker.getInstance().trackAddToCart(paymentItems, id);
                        }
                    } else {
                        // Localhost is never loaded: every branch below finishes the activity and
                        // returns true.
                        if ("localhost".equals(host)) {

                            String id = uri.getQueryParameter("id");
                            String contentType = uri.getQueryParameter("content-type");
                            String value = uri.getQueryParameter("value");
                            String currency = uri.getQueryParameter("currency");
                            String quantity = uri.getQueryParameter("items");
                            String status = uri.getQueryParameter("status");
                            String itemId = uri.getQueryParameter("item-id");

                            // Five statuses count as accepted: both spellings of authorized,
                            // pending, challenged and captured. Any other status, or none, shows
                            // the declined toast without tracking.
                            if (status != null &&
                                (("AUTHORIZED".equals(status)) || ("AUTHORISED".equals(status)) ||
                                 ("PENDING".equals(status)) || ("CHALLENGED".equals(status)) ||
                                 ("CAPTURED".equals(status)))) {

                                // Unlike the add-to-cart case, quantity is required here; if any
                                // field is missing, a generic error toast is shown and nothing is
                                // tracked.
                                if ((id != null) && (contentType != null) && (value != null) && (currency != null) &&
                                    (quantity != null)) {

                                    List<QuantifiedPaymentItem> paymentItems = buildPaymentItems(currency,
                                            contentType, value, quantity, itemId);

                                    FacebookEcommerceTracker.getInstance().trackPurchase(paymentItems, id);

                                    SwrveManager.getTracker().trackPurchased(paymentItems);


                                    // Authorized or captured shows the success toast; pending and
                                    // challenged share the pending message.
                                    if ("AUTHORIZED".equals(status) || "AUTHORISED".equals(status) ||
                                        ("CAPTURED".equals(status))) {
                                        // Toasts use the application context because the activity
                                        // is finished right after.
                                        Toast.makeText(application, AppResources.StringIds.pm_payment_result_succeded, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(application, AppResources.StringIds.pm_payment_result_pending, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(application, AppResources.StringIds.pm_browser_common_error, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(application, AppResources.StringIds.pm_payment_result_declined, Toast.LENGTH_LONG).show();
                            }
                            // closing current activity
                            Log.d(TAG, "Localhost url. Closing. " + url);
                            if (activity != null) {
                                activity.finish();
                            }
                            return true;
                        }
                    }
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        closeReceiver.register(getActivity(), "com.mimevan.common.action.CLOSE_DIALOG");

        setActionBarTitle(this, AppResources.StringIds.pm_buy_credit);
    }

    @Override
    public void onPause() {
        super.onPause();
        closeReceiver.unregister(getActivity());
    }

    @Override
    protected void loadDefaultUrl() {

        // Language and features are captured once, before the asynchronous token request.
        final String cachedLang = BaseApplication.getLocaleHelper().getAppLanguage();
        final IFeatures features = BaseApplication.getInstance().getFeatures();

        // Progress stays visible until onPageLoaded hides it.
        showProgress2();

        try {
            fetchAuthToken(new LoadCallback<String>() {
                @Override
                public void onSuccess(String token) {
                    String url = BuyCredits.buildBuyCreditsUrl(features, cachedLang, token);
                    loadUrl(url);

                    // Called with the same fixed status on both paths; the base implementation
                    // does nothing.
                    onBuyCreditsResult("ExternalBuyCredits");
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // A token failure still loads the page, with null passed as the token.
                    String url = BuyCredits.buildBuyCreditsUrl(features, cachedLang, null);
                    loadUrl(url);

                    onBuyCreditsResult("ExternalBuyCredits");
                }
            });
        } catch (MimevanApiRuntimeException e) {
            // Only this exception type from the token request is caught: its message is shown and
            // the screen goes back.
            Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            Log.e(TAG, "cant get auth token", e);
            getActivity().onBackPressed();
        }
    }

    /**
     * Hook for subclasses, empty in this class.
     */
    public void onBuyCreditsResult(String status) {
    }

    public void fetchAuthToken(final LoadCallback<String> callback) {
        final ILoginHelper loginHelper = BaseApplication.getInstance().getLoginHelper();
        // The listener is installed before createAuthToken is called, so the result of this
        // request goes to the given callback.
        loginHelper.setCreateAuthTokenListener(new AsyncCallback() {
            @Override
            public void onSucceeded() {
                String authToken = loginHelper.getAuthToken();
                callback.onSuccess(authToken);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
        loginHelper.createAuthToken();
    }

    @Override
    protected void onPageLoaded() {
        super.onPageLoaded();
        hideProgress2();
    }

    private List<QuantifiedPaymentItem> buildPaymentItems(String currencyIso, String desc, String value, String quantity, String iid) {

        // An empty or non-numeric id stays 0; only a non-numeric one is logged.
        int iidInt = 0;
        if (!TextUtils.isEmpty(iid)) {
            try {
                iidInt = Integer.parseInt(iid);
            } catch (NumberFormatException e) {
                Log.e(TAG, "failed to parse store item ID = " + iid);
            }
        }

        // A non-numeric value gives a price of 0; both callers check value for null first.
        float veFloat = 0;
        try {
            veFloat = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            //do nothing
        }

        // A null or non-numeric quantity falls back to 1. For example, "3" gives 3, while null or
        // "abc" gives 1.
        int quantityInt = 1;
        try {
            quantityInt = Integer.parseInt(quantity);
        } catch (NumberFormatException e) {
            //do nothing
        }

        ICurrencies currencies = ServiceFactory.newCurrencies();
        Currency currency = currencies.find(currencyIso);
        // An unknown ISO code falls back to USD, so for example "XYZ" is priced in USD.
        if (currency == null) {
            currency = currencies.find("USD");
        }

        Money price = new Money(veFloat, currency);

        // The same price object is passed for both price arguments of the entry.
        StoreItemEntry itemEntry = new StoreItemEntry(iidInt, desc, price, price);
        QuantifiedPaymentItem quantifiedItem = new QuantifiedPaymentItem(quantityInt, itemEntry);
        // The result is always a one-element list that cannot be changed.
        return Collections.singletonList(quantifiedItem);
    }


    @Override
    public boolean isValid() {
        // Until the close broadcast arrives, each check shows the cancel-purchase dialog and
        // returns false; the Yes button sends the close action that closeReceiver listens for.
        if (!closeRequested){
            DialogWrapper.newBuilder(getActivity()).setTitleRes(AppResources.StringIds.pm_cancel_current_purchase_title).
                    setMessageRes(AppResources.StringIds.pm_cancel_current_purchase).
                    setPositiveAction(AppResources.StringIds.pm_yes, "com.mimevan.common.action.CLOSE_DIALOG").
                    setNegativeAction(AppResources.StringIds.pm_no, "no_needed_to_identify").build().show();
        }

        return closeRequested;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        // Installs the payment URL handler for every page this fragment loads.
        return new PaymentUrlHandler();
    }

    @Override
    public void showProgress2() {
        // Uses a transparent colour resolved against the current theme, and routes through
        // showProgressWithColor so the parent's menu handling still runs.
        int color = ResourcesCompat.getColor(getResources(), AppResources.ColorIds.pm_progress_bg_color_0_transparent,
                getContext().getTheme());
        showProgressWithColor(color);
    }

    @NonNull
    @Override
    protected String getScreenName() {
        return "screen.other_payments";
    }
}
