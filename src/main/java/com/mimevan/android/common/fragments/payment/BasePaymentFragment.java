/*
 * Drives a payment from a list of quantified items to a payment details screen. A subclass
 * supplies the menu item and fills items; buildSummary then reload shows the subtotal.
 * submitPayment sends the payment, and when it succeeds CreatePaymentCallback calls
 * requestPaymentRef, whose PaymentLoadCallback turns the load outcome into a LoadResult for
 * showResult. buildResult converts that result into PaymentDetails, which either opens the next
 * screen or re-enables the menu with a toast, while a failed send goes to showError. Both progress
 * overrides disable the menu item while a request runs.
 */
package com.mimevan.android.common.fragments.payment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MenuItem;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevan.android.common.activities.BaseFragmentHostActivity_;
import com.mimevan.android.common.activities.PaymentItemsActivity;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.fragments.BaseFragment;
import com.mimevan.android.common.fragments.settings.PaymentsFragment;
import com.mimevan.android.common.location.FeatureFlags;
import com.mimevan.android.common.commerce.PaymentManager;
import com.mimevan.android.common.model.ChartConfig;
import com.mimevan.android.common.model.LoadResult;
import com.mimevan.android.common.model.PaymentDetails;
import com.mimevan.android.common.model.PaymentStatusStyle;
import com.mimevan.android.common.model.PriceCalculator;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.android.common.views.utils.MoneyFormatter;
import com.mimevan.android.common.widgets.popup.DialogWrapper;
import com.mimevan.android.resources.AppResources;
import com.mimevan.api.Payment2;
import com.mimevan.api.Payment2Item;
import com.mimevan.api.listener.AsyncCallback;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;

public abstract class BasePaymentFragment extends BaseFragment {
    private static final Class<?> TAG = BasePaymentFragment.class;

    /**
     * Singleton that holds the created payment id and the last loaded item, which
     * requestPaymentRef and buildResult read back after each request.
     */
    protected PaymentManager paymentController = PaymentManager.getInstance();

    /**
     * Sent as it is by submitPayment and by the retry button; buildResult declares a local with
     * the same name, so loading never replaces this field.
     */
    protected Payment2 payment;

    /**
     * Source of the summary; also copied into the placeholder payment when loading fails, and
     * attached to every PaymentDetails.
     */
    protected ArrayList<QuantifiedPaymentItem> items;

    /**
     * Id of the created payment, read from the controller by requestPaymentRef once the send has
     * succeeded.
     */
    protected String ref;
    /**
     * Passed to the load and into PaymentDetails; buildResult sets it to null when a loaded
     * payment is not pending.
     */
    protected String url;
    protected String errorMessage;

    /**
     * Stays null until buildSummary runs with non-null items; showSummary treats null as bad
     * parameters and leaves the screen.
     */
    private PriceCalculator.Totals summary;

    public BasePaymentFragment() {
    }

    /**
     * With null items the previous summary is kept unchanged.
     */
    protected void buildSummary() {
        if (items != null) {
            summary = PriceCalculator.calculate(items);
        }
    }

    protected void reload() {
        showSummary();
    }

    final protected void showSummary() {
        // Both the totals object and its subtotal must exist, otherwise the fragment logs the
        // problem and goes back.
        boolean isValid = summary != null && summary.subtotal != null;
        if (isValid) {
            // The subtotal is formatted with a chart config scaled to 0.62 before it is shown as
            // the message.
            ChartConfig config = ChartConfig.builder().setValues(ChartConfig.scale, 0.62f).
                    enable().build();
            showMessage(MoneyFormatter.format(summary.subtotal, config));
        } else {
            AppLog.logErrorReport(TAG, "Wrong fragment parameters, mItemsSummary == null");
            goBack();
        }
    }

    /**
     * Does nothing when the subclass has no menu item at this point.
     */
    protected void setMenuEnabled(boolean enabled) {
        MenuItem menuItem = getMenuItem();
        if (menuItem != null) {
            menuItem.setEnabled(enabled);
        }
    }

    /**
     * The menu item is disabled before progress appears. It is enabled again when a loaded result
     * is invalid.
     */
    @Override
    public void showProgressWithColor(int colorId) {
        setMenuEnabled(false);
        super.showProgressWithColor(colorId);
    }

    @Override
    public void showProgress2() {
        // Like showProgressWithColor, the menu is turned off before this progress style appears.
        setMenuEnabled(false);
        super.showProgress2();
    }

    protected void submitPayment() {
        // CreatePaymentCallback handles the outcome: success loads the created payment, failure
        // goes to showError.
        paymentController.sendPayment2(payment, new CreatePaymentCallback());
    }

    protected void requestPaymentRef() {
        // Reads the id of the payment that was just created, so it has to run after the send
        // completes, as it does from CreatePaymentCallback.onSucceeded.
        ref = paymentController.getCreatedId();
        AsyncCallback callback = new PaymentLoadCallback();
        // Neither outcome of this load reaches showError: success and failure both end in
        // showResult.
        paymentController.loadItem2(ref, callback, url);
    }

    protected void showError(final int code, @NonNull final String errorMessage) {
        // Progress is hidden but the menu stays disabled; the retry button shows progress again
        // before resending.
        hideProgress2();

        // service unavailable: offer to retry the payment
        if (code == HttpURLConnection.HTTP_UNAVAILABLE) {
            DialogWrapper.newBuilder(getActivity())
                    .getDialogBuilder()
                    .content(AppResources.StringIds.bad_connection_error_description)
                    .positiveText(AppResources.StringIds.try_again)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            showProgress2();
                            // Resends the same payment field, so the retry repeats the original
                            // request.
                            submitPayment();
                        }
                    })
                    .show();
        } else {
            // Any other code shows the server message together with a button that leads to the
            // payments settings screen.
            DialogWrapper.newBuilder(getActivity())
                    .getDialogBuilder()
                    .content(errorMessage)
                    .positiveText(AppResources.StringIds.contact_us)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Starts a host activity with PaymentsFragment as its content, after
                            // passing the intent builder through the app hooks.
                            BaseApplication.getAppHooks()
                                    .convert(BaseFragmentHostActivity_.builderForFragment(BasePaymentFragment.this)
                                            .setFragmentFullname(PaymentsFragment.class.getName()))
                                    .start();
                        }
                    })
                    .show();

            // A 400 response is not reported; other codes are reported unless dev mode is on. For
            // example, code 500 in a normal build logs "Not a network error when send payment: 500
            // : msg".
            if (code != HttpURLConnection.HTTP_BAD_REQUEST) {
                if (!FeatureFlags.getInstance().isDevEnabled()) {
                    AppLog.logErrorReport(TAG, "Not a network error when send payment: " + code + " : " + errorMessage);
                }
            }
        }
    }

    protected void showResult(@NonNull LoadResult loadResult) {
        PaymentDetails pd = buildResult(loadResult);
        if (pd.isValid()) {
            ((PaymentItemsActivity) getActivity()).openPaymentFragment(pd);
        } else {
            hideProgress2();
            // Only the invalid branch re-enables the menu, so the user can try again from this
            // screen.
            setMenuEnabled(true);
            showToastRes(AppResources.StringIds.something_wrong);
        }
    }

    protected PaymentDetails buildResult(@NonNull LoadResult loadResult) {
        // Stays null for any result not handled below, and PaymentDetails then gets no payment.
        Payment2 payment = null;
        switch (loadResult) {
            case SUCCEEDED: {
                payment = paymentController.getItem();
                if (payment != null) {

                    PaymentStatusStyle status = PaymentStatusStyle.fromStatus(payment.getStatus());
                    // Only a pending payment keeps the URL. For example, a completed payment
                    // reaches PaymentDetails with url null.
                    if (!PaymentStatusStyle.PENDING.equals(status)) {
                        url = null;
                    }
                }
                break;
            }
            // The cached item is shown as pending with an empty message, whatever status it had.
            case TOP_UP_ITEM_NOT_LOADED: {
                payment = paymentController.getItem();
                if (payment != null) {
                    payment.setStatus(Payment2.Status.kPending);
                    payment.setStatusMessage("");
                }
                break;
            }
            // Loading failed, so a local pending payment is built from the items and ref to give
            // the next screen something to show; items must be non-null here.
            case PAYMENT_ITEM_NOT_LOADED: {
                payment = new Payment2();

                ArrayList<Payment2Item> items2 = new ArrayList<>();
                items2.addAll(items);

                payment.setItems(items2);
                payment.setRef(ref);

                payment.setStatus(Payment2.Status.kPending);
                payment.setStatusMessage("");
                // Created and modified get separate Date objects, both set to the current time.
                payment.setCreated(new Date());
                payment.setModified(new Date());

                break;
            }
            default:
                break;
        }

        PaymentDetails pd = new PaymentDetails(payment, loadResult, url);
        // Items are attached in every case, including when payment is null.
        pd.setQuantifiedItems(items);
        return pd;
    }

    /**
     * Returns the action item that is toggled around progress, or null when there is none.
     */
    @Nullable
    protected abstract MenuItem getMenuItem();

    /**
     * A failed load is not treated as an error: it falls back to the locally built payment.
     */
    private class PaymentLoadCallback implements AsyncCallback {
        @Override
        public void onSucceeded() {
            showResult(LoadResult.SUCCEEDED);
        }

        @Override
        public void onFailed(int errorCode, String errorMessage) {
            showResult(LoadResult.PAYMENT_ITEM_NOT_LOADED);
        }
    }

    /**
     * Callback for sendPayment2 that goes straight on to load the created payment.
     */
    private class CreatePaymentCallback implements AsyncCallback {
        @Override
        public void onSucceeded() {
            requestPaymentRef();
        }

        @Override
        public void onFailed(int errorCode, String errorMessage) {
            showError(errorCode, errorMessage);
        }
    }
}
