/*
 * Base screen for a payment result. Subclasses supply the content and footer layouts, which
 * onViewCreated inflates into fixed containers. A status from PaymentDetails is turned into a
 * colour, text, icon and tracking event through arrays indexed by the status ordinal. A pending
 * status starts a load loop: loadPayment, then PaymentLoadCallback, then onPaymentItemLoaded2,
 * which reloads, opens the 3-D Secure browser, or replaces transactionResult and shows the final
 * status. A 3-D Secure result is submitted for authorization, and a failure opens a dialog whose
 * buttons route back through RetryDialogCallback and CancelDialogCallback.
 */
package com.mimevan.android.common.fragments.paymentsummary;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevan.android.common.activities.BaseActivity2;
import com.mimevan.android.common.activities.BrowserActivity_;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.events.Validatable;
import com.mimevan.android.common.fragments.BaseFragment;
import com.mimevan.android.common.fragments.BrowserFragment;
import com.mimevan.android.common.model.LoadResult;
import com.mimevan.android.common.model.PaymentDetails;
import com.mimevan.android.common.model.PaymentStatusStyle;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.android.common.analytics.ecommerce.FacebookEcommerceTracker;
import com.mimevan.android.common.analytics.swrve.SwrveManager;
import com.mimevan.android.common.commerce.PaymentManager;
import com.mimevan.android.common.commerce.WalletManager;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.common.widgets.popup.DialogWrapper;
import com.mimevan.android.resources.R;
import com.mimevan.api.Payment2;
import com.mimevan.api.ThreeDSInfo;
import com.mimevan.api.listener.AsyncCallback;

import java.util.ArrayList;

public abstract class PaymentSummaryFragment extends BaseFragment implements Validatable {

    private static final Class<?> TAG = PaymentSummaryFragment.class;

    protected ImageView statusIcon;
    protected TextView statusText;

    protected PaymentDetails transactionResult;
    /**
     * The three arrays are indexed by PaymentStatusStyle.ordinal(), so each must list SUCCESSFUL,
     * PENDING and DECLINED in the enum's order; for example PENDING at ordinal 1 takes the second
     * entry.
     */
    protected int[] statusColors;
    protected int[] statusIcons;
    protected int[] statusTexts;

    protected ViewGroup rootContainer;
    protected ViewGroup footerContainer;

    protected PaymentManager paymentService;

    /**
     * One instance is reused for every load, so all load results reach onPaymentItemLoaded2.
     */
    private PaymentLoadCallback paymentCallback;

    /**
     * Set as soon as any 3-D Secure result arrives; it stops later pending-3ds loads from
     * reopening the browser until the retry path resets it.
     */
    private boolean received3dsResult;

    /**
     * Holds the PaRes data used by submitAuthorization; it is cleared after a successful
     * authorization and by the retry-reload path.
     */
    protected ThreeDSInfo threeDSInfo;

    public PaymentSummaryFragment() {
        paymentService = PaymentManager.getInstance();

        paymentCallback = new PaymentLoadCallback();

        statusColors = new int[]{
                PaymentStatusStyle.SUCCESSFUL.getColorRes(),
                PaymentStatusStyle.PENDING.getColorRes(),
                PaymentStatusStyle.DECLINED.getColorRes()
        };
        statusIcons = getStatusIconIds();
        statusTexts = getStatusTextIds();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The base view must contain the three container ids; each layout is inflated directly
        // into its container.
        View.inflate(getContext(), getContentLayout(), (ViewGroup) view.findViewById(R.id.screen_content_root));
        View.inflate(getContext(), getFooterLayout(), (ViewGroup) view.findViewById(R.id.screen_footer_root));
        View.inflate(getContext(), getStatusHeaderLayout(), (ViewGroup) view.findViewById(R.id.status_header_root));
    }

    @LayoutRes
    protected abstract int getContentLayout();

    @LayoutRes
    protected abstract int getFooterLayout();

    protected int getStatusHeaderLayout() {
        return R.layout.include_payment_summary_status_header;
    }

    protected int[] getStatusTextIds() {
        return new int[]{
                R.string.payment_successful,
                R.string.payment_pending,
                R.string.payment_declined
        };
    }

    protected int[] getStatusIconIds() {
        return new int[]{
                R.drawable.ic_correct_36dp,
                R.drawable.pending_animation, // animation
                R.drawable.ic_error_36dp
        };
    }

    /**
     * Replaces the icon and text arrays with the current results of the overridable getters; the
     * colours built in the constructor are left as they are.
     */
    protected void refreshResources(){
        statusIcons = getStatusIconIds();
        statusTexts = getStatusTextIds();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();

        final BaseActivity2 commonActivity = getCommonActivity();
        if (commonActivity != null && commonActivity.getSupportActionBar() != null) {
            // Swaps the up arrow for a close icon tinted with the coal colour, only when both the
            // activity and its action bar exist.
            commonActivity.getSupportActionBar().setHomeAsUpIndicator(ViewUtils.tintedDrawable(getContext(), R.drawable.ic_close_24dp, R.color.coal));
        }
    }

    protected void refreshStatus() {
        // With no result, the success style is shown without tracking and the missing value is logged.
        if (transactionResult != null) {
            setScreenState(transactionResult.getStatus());
        } else {
            applyStatusStyle(PaymentStatusStyle.SUCCESSFUL);
            AppLog.logError2(TAG, "mTransactionResult == null");
        }
    }

    /**
     * Only PENDING also calls loadPayment, which starts the load loop; the other states just style
     * the screen and track.
     */
    protected void setScreenState(@NonNull PaymentStatusStyle status) {
        AppLog.logError2(TAG, "setScreenState, status = " + status);

        switch (status) {
            case SUCCESSFUL: {
                showSuccess();
            }
            break;
            case PENDING: {
                showPending();
                loadPayment();
            }
            break;
            case DECLINED: {
                showDeclined();
            }
            break;
        }
    }

    /**
     * The flag is set before the check, so even a failed result prevents the browser from
     * reopening. Success needs RESULT_OK, a non-null info and a non-empty PaRes; otherwise the
     * retry dialog gets code 404 and the error string, or the literal "Failed" when the fragment
     * is detached.
     */
    protected void on3DSResult(int resultCode, ThreeDSInfo threeDSInfo) {
        received3dsResult = true;
        if (resultCode == Activity.RESULT_OK && threeDSInfo != null && !TextUtils.isEmpty(threeDSInfo.getPaRes())) {
            this.threeDSInfo = threeDSInfo;
            submitAuthorization();
        } else {
            AppLog.logErrorReport(TAG, "on3DSResult, we didn't receive PaRes");
            on3dsAuthorizationFailed(404, isAdded() ? getString(R.string.pm_browser_common_error) : "Failed");
        }
    }

    private void submitAuthorization() {
        // Needs transactionResult to be non-null for its reference; the outcome arrives in a new
        // ThreeDsAuthorizeCallback.
        paymentService.authorizeItem(new ThreeDsAuthorizeCallback(), transactionResult.getRef(), threeDSInfo);
    }

    private boolean has3dsResult() {
        return received3dsResult;
    }

    protected void showSuccess() {
        applyStatusStyle(PaymentStatusStyle.SUCCESSFUL);

        // Dereferences transactionResult, so this must not be reached while it is null;
        // refreshStatus avoids it by calling applyStatusStyle directly.
        final ArrayList<QuantifiedPaymentItem> items = transactionResult.getQuantifiedItems();
        FacebookEcommerceTracker.getInstance().trackPurchase(items, transactionResult.getNote());
        SwrveManager.getTracker().trackPurchased(items);

        statusIcon.setImageDrawable(ViewUtils.tintedDrawable(getContext(), statusIcons[PaymentStatusStyle.SUCCESSFUL.ordinal()], android.R.color.white));

        // The first call refreshes the wallet right away; the posted runnable repeats it after
        // 120000 ms.
        WalletManager.getInstance().loadWalletInfo(null);
        // refresh the wallet again two minutes later
        BaseApplication.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                WalletManager.getInstance().loadWalletInfo(null);
            }
        }, 120000L);
    }

    protected void showPending() {
        applyStatusStyle(PaymentStatusStyle.PENDING);

        final ArrayList<QuantifiedPaymentItem> items = transactionResult.getQuantifiedItems();
        SwrveManager.getTracker().trackPurchasePending(items);

        // Set as a plain resource rather than tinted, so the animated drawable is kept and
        // startAnimation can run it.
        statusIcon.setImageResource(statusIcons[PaymentStatusStyle.PENDING.ordinal()]);
        ViewUtils.startAnimation(statusIcon);
    }

    protected void showDeclined() {
        applyStatusStyle(PaymentStatusStyle.DECLINED);

        final ArrayList<QuantifiedPaymentItem> items = transactionResult.getQuantifiedItems();
        SwrveManager.getTracker().trackPurchaseDeclined(items);

        statusIcon.setImageDrawable(ViewUtils.tintedDrawable(getContext(), statusIcons[PaymentStatusStyle.DECLINED.ordinal()], android.R.color.white));
    }

    /**
     * Picks colour and text by ordinal, e.g. DECLINED at ordinal 2 takes the third entries of
     * statusColors and statusTexts. The colour is resolved with no theme and is used for both the
     * message and the root background.
     */
    private void applyStatusStyle(@NonNull PaymentStatusStyle status) {
        int pos = status.ordinal();
        int color = ResourcesCompat.getColor(getResources(), statusColors[pos], null);

        showMessageWithColor((CharSequence) getString(statusTexts[pos]), color);
        rootContainer.setBackgroundColor(color);
    }

    protected void loadPayment() {
        AppLog.logError2(TAG, "loadPaymentItem()");
        // Passes the reference and the note; the outcome goes to paymentCallback.
        paymentService.loadItem2(transactionResult.getRef(), paymentCallback, transactionResult.getNote());
    }

    /**
     * Reads the payment the manager just loaded. A missing payment or status closes the screen. A
     * still-pending payment first replaces transactionResult with merged item counts (only while
     * its method is not yet SUCCEEDED), then either launches 3-D Secure or polls again. Any other
     * status replaces transactionResult with a null note and shows it if it is valid.
     */
    protected void onPaymentItemLoaded2() {
        final Payment2 payment = paymentService.getItem();
        AppLog.logError2(TAG, "onPaymentItemLoaded(), payment = " + payment);
        if (payment != null && payment.getStatus() != null) {
            final ArrayList<QuantifiedPaymentItem> items = transactionResult.getQuantifiedItems();

            // Items are captured before transactionResult is replaced, so mergeCounts combines the
            // earlier counts with the payment's items.
            if (PaymentStatusStyle.fromStatus(payment.getStatus()).equals(PaymentStatusStyle.PENDING)) {
                if (!LoadResult.SUCCEEDED.equals(transactionResult.getMethod())) {
                    transactionResult = new PaymentDetails(payment, LoadResult.SUCCEEDED, transactionResult.getNote());
                    transactionResult.setQuantifiedItems(QuantifiedPaymentItem.mergeCounts(items, payment.getItems()));
                    if (!transactionResult.isValid()) {
                        showToastRes(R.string.something_wrong);
                        goBack();
                        return;
                    }
                }

                // A kPending3ds payment with info only opens the browser if no result has arrived
                // yet; once one has, this branch does nothing and waits for the authorization
                // callback.
                if (payment.getStatus() == Payment2.Status.kPending3ds && payment.getThreeDSInfo() != null) {
                    if (!has3dsResult()) {
                        // open the 3-D Secure check in the browser screen
                        BrowserActivity_
                                .builderForFragment(this)
                                .setFragmentFullName(BrowserFragment.class.getName())
                                .setArgs(BrowserFragment.newBuilder().withThreeDSInfo(payment.getThreeDSInfo()).args())
                                .startForResult(21649);
                    }
                } else {
                    // A pending payment without a 3-D Secure step reloads immediately.
                    loadPayment();
                }
            } else {
                // The note is dropped here, unlike the pending branch, which keeps it.
                transactionResult = new PaymentDetails(payment, LoadResult.SUCCEEDED, null);
                transactionResult.setQuantifiedItems(QuantifiedPaymentItem.mergeCounts(items, payment.getItems()));

                if (transactionResult.isValid()) {
                    showCurrentStatus();
                } else {
                    showToastRes(R.string.something_wrong);
                    goBack();
                }
            }
        } else {
            // Logs only whether the payment itself was null, to tell the two failure causes apart.
            AppLog.logErrorReport(TAG, "invalid payment " + ((payment == null) ? "==" : "!=") + "null");
            showToastRes(R.string.something_wrong);
            goBack();
        }
    }

    /**
     * The dialog cannot be dismissed without a choice; errorCode travels to RetryDialogCallback
     * and decides what Try again does.
     */
    protected void on3dsAuthorizationFailed(int errorCode, String errorDescription) {
        AppLog.logError2(TAG, "on3dsAuthorizationFailed, errorDescription = " + errorDescription);

        DialogWrapper.newBuilder(getContext()).getDialogBuilder()
                .content(errorDescription)
                .cancelable(false)
                .positiveText(R.string.try_again)
                .negativeText(R.string.cancel)
                .onPositive(RetryDialogCallback.create(this, errorCode))
                .onNegative(CancelDialogCallback.create(this))
                .show();
    }

    /**
     * The else branch clears the 3-D Secure state so that the next pending-3ds load can open the
     * browser again.
     */
    final void onRetryDialogResult(int errorCode, MaterialDialog materialDialog, DialogAction dialogAction) {
        // 503 resubmits the authorization, anything else reloads the payment
        if (errorCode == 503) {
            submitAuthorization();
        } else {
            threeDSInfo = null;
            received3dsResult = false;
            loadPayment();
        }
    }

    final void onDialogCancelled(MaterialDialog materialDialog, DialogAction dialogAction) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    protected void showCurrentStatus() {
        setScreenState(transactionResult.getStatus());
    }

    /**
     * On success it clears the submitted info and reloads to pick up the new status. On failure it
     * reopens the dialog with the received code, so 503 resubmits the same threeDSInfo.
     */
    private class ThreeDsAuthorizeCallback implements AsyncCallback {

        @Override
        public void onSucceeded() {
            AppLog.logDebug(TAG, "Authorize3DSItemListener.onSucceeded");
            threeDSInfo = null;
            loadPayment();
        }

        @Override
        public void onFailed(int errorCode, String errorDescription) {
            AppLog.logDebug(TAG, "Authorize3DSItemListener.onFailed(" + errorCode + ", " + errorDescription + ")");
            on3dsAuthorizationFailed(errorCode, errorDescription);
        }
    }

    /**
     * A failed load calls loadPayment again with the same arguments; a successful one hands off to
     * onPaymentItemLoaded2.
     */
    private class PaymentLoadCallback implements AsyncCallback {

        @Override
        public void onSucceeded() {
            onPaymentItemLoaded2();
        }

        @Override
        public void onFailed(int errorCode, String errorDescription) {
            loadPayment();
        }

    }
}
