/*
 * Shows the outcome of a recharge payment on the shared payment summary screen, and keeps
 * reloading the top-up while its outcome is still open. refreshStatus turns the loaded top-up into
 * a RechargeItem summary, and has3dsResult fills the contact, amount, cost and reference views
 * from the first quantified item. showCurrentStatus marks the result as not loaded and starts
 * loadTopUpItem2. Its callbacks, onSucceeded and onFailed, either request the top-up again or
 * rebuild transactionResult from it and call setScreenState, which leads to showSuccess,
 * showPending or showDeclined. Every step reads item 0 of transactionResult's quantified items, so
 * that list must hold at least one entry.
 */
package com.mimevan.plus.recharge;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.mimevan.android.common.activities.BaseActivity2;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.fragments.paymentsummary.PaymentSummaryFragment;
import com.mimevan.android.common.fragments.settings.PaymentsFragment;
import com.mimevan.android.common.location.FeedbackPlayer;
import com.mimevan.android.common.model.ChartConfig;
import com.mimevan.android.common.model.LoadResult;
import com.mimevan.android.common.model.PaymentDetails;
import com.mimevan.android.common.model.PaymentStatusStyle;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.android.common.views.utils.MoneyFormatter;
import com.mimevan.android.common.widgets.TextViewLinkAction.LinkAction;
import com.mimevan.android.common.widgets.TextViewLinkAction.TextViewLinkAction;
import com.mimevan.android.common.widgets.TransactionDetailView;
import com.mimevan.api.Payment2;
import com.mimevan.api.StoreItemEntry;
import com.mimevan.api.TopUp;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.plus.R;
import com.mimevan.plus.activities.DrawerBaseActivity;
import com.mimevan.plus.activities.FragmentHostActivity_;
import com.mimevan.plus.managers.ContactsHelper;
import com.mimevan.plus.managers.PromotionManager;
import com.mimevan.plus.deals.TopUpCacheManager;
import com.mimevan.plus.deals.TopUpManager;
import com.mimevan.plus.rating.RateUs;
import com.mimevan.plus.analytics.TrackerHolder;
import com.mimevan.plus.model.ContactInfo;
import com.mimevan.plus.model.FragmentTarget;
import com.mimevan.plus.model.TopUpOutcome;
import com.mimevan.plus.items.RechargeItem;
import com.mimevan.plus.ui.ViewUtils;
import com.mimevan.plus.views.AvatarView;
import com.mimevan.plus.widgets.DealStoreItemView;

import java.util.ArrayList;

public class RechargeSummaryFragment2 extends PaymentSummaryFragment implements AsyncCallback {
    /**
     * Passed to AppLog as the log source for this class.
     */
    private static final Class<?> logTag = RechargeSummaryFragment2.class;

    protected AvatarView contactAvatarView;
    protected TextView rechargeValueView;
    protected TextView contactNameView;
    protected TextView contactNumberView;
    protected DealStoreItemView costDetailView;
    protected TransactionDetailView referenceDetailView;
    protected TextViewLinkAction noticeStatusView;

    /**
     * Shared loader; getTopUp returns the top-up from its latest load, and loadTopUp reports back
     * through the AsyncCallback methods below.
     */
    private TopUpManager topUpLoader = TopUpManager.getInstance();
    /**
     * Its local cache collects the RechargeItem summaries recorded by showSuccess, showPending and
     * onSucceeded.
     */
    private TopUpCacheManager topUpStatusTracker = TopUpCacheManager.getInstance();
    private RateUs callbackRegistry = RateUs.getInstance();
    private FeedbackPlayer soundPlayer = FeedbackPlayer.getInstance();

    /**
     * Null until refreshStatus or onSucceeded builds it from a loaded top-up; setScreenState
     * tracks nothing while it is null.
     */
    private RechargeItem topUpSummary;


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Swaps the up indicator for a close icon tinted graphite, and does so only when an activity
     * with a support action bar is present.
     */
    protected void submitAuthorization() {
        BaseActivity2 activity = getCommonActivity();
        if (activity != null && activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setHomeAsUpIndicator(com.mimevan.android.common.views.utils.ViewUtils.getTintedDrawable(getContext(), R.drawable.ic_close_24dp,
                    R.color.graphite));
        }
    }

    /**
     * Rebuilds the summary only when the payment result loaded as SUCCEEDED and the loader already
     * holds a top-up; otherwise the earlier summary is kept. The base refresh runs afterwards, so
     * it already sees the new summary.
     */
    @Override
    protected void refreshStatus() {
        if (LoadResult.SUCCEEDED == transactionResult.getMethod()) {
            TopUp topUp = topUpLoader.getTopUp();
            if (topUp != null) {
                topUpSummary = new RechargeItem(topUp,
                                                transactionResult.getQuantifiedItems().get(0).getCount());
            }
        }
        super.refreshStatus();
    }

    /**
     * Fills the recharge views from the first quantified item; the MSISDN is used both to look up
     * the contact and as the shown number.
     */
    protected void has3dsResult() {
        QuantifiedPaymentItem item = transactionResult.getQuantifiedItems().get(0);

        String contactNumber = item.getDetailsImtuMsisdn();
        ContactInfo contact = ContactsHelper.getInstance().findContactByNumber(contactNumber);

        StoreItemEntry storeItemEntry = item.getMainItem();
        // Shows the item's credits, formatted with a ChartConfig built from the values 2.0F and
        // ChartConfig.scale.
        statusText.setText(MoneyFormatter.format(storeItemEntry.getCredits(), ChartConfig.builder().
                setValues(2.0F, ChartConfig.scale).build()));

        // When no contact matches the number, the avatar is bound with a null image URI.
        contactAvatarView.bind(contactNumber, contact != null ? contact.getImageUri() : null);

        // The name row is hidden when the item carries no contact name, so only the number shows.
        if (TextUtils.isEmpty(item.getDetailsImtuMsisdnContact())) {
            contactNameView.setVisibility(View.GONE);
        } else {
            contactNameView.setVisibility(View.VISIBLE);
            contactNameView.setText(item.getDetailsImtuMsisdnContact());
        }
        contactNumberView.setText(contactNumber);
        costDetailView.setValue(item);
        String ref = transactionResult.getQuantifiedItems().get(0).getDetailsImtuRef();
        // While the payment item is not yet loaded, the reference is drawn in silver;
        // onPaymentItemLoaded2 later writes the loaded reference into the same view.
        if (LoadResult.PAYMENT_ITEM_NOT_LOADED == transactionResult.getMethod()) {
            referenceDetailView.setValue(ViewUtils.getColoredString(ref, getResources().getColor(R.color.silver)));
        } else {
            referenceDetailView.setValue(ref);
        }
    }

    /**
     * After the base screen state is set, an analytics event is sent only for a successful result
     * with a summary, e.g. the key "recharge.product.summary.topup.status_" followed by
     * topUpSummary.statusText().
     */
    @Override
    protected void setScreenState(@NonNull PaymentStatusStyle status) {
        super.setScreenState(status);
        if (LoadResult.SUCCEEDED.equals(transactionResult.getMethod())
                            && topUpSummary != null) {
            TrackerHolder.getTracker2().trackEvent(new String[]{"recharge.product.summary.topup.status_" + topUpSummary.statusText()});
        }
    }

    /**
     * On success it plays a sound, vibrates, runs the rate-app check and records the summary in
     * the local cache. The notice link returns to the drawer screen.
     */
    @Override
    protected void showSuccess() {
        super.showSuccess();

        soundPlayer.playSoundFile(R.raw.endccall);
        soundPlayer.vibrate(FeedbackPlayer.defaultVolume);

        callbackRegistry.checkRateApp2(this);

        topUpStatusTracker.getLocalCache().add(topUpSummary);

        noticeStatusView.setText(Html.fromHtml(getResources().getString(R.string.recharge_notice_successful)));
        noticeStatusView.setLinksActions(new ClickableSpan[]{
                new LinkAction() {
                    @Override
                    public void onClick(View widget) {
                        closeToHost();
                    }
                },
        });
        // The promotion dialog is offered only when the first item is not free according to
        // TopUpManager.isFree.
        if (!TopUpManager.isFree(transactionResult.getQuantifiedItems().get(0))) {
            PromotionManager.getInstance().showPromotionDialog(this, false);
        }
    }

    /**
     * On pending, the summary is cached only for a SUCCEEDED result. The notice gets two link
     * actions: the first returns to the drawer screen and the second opens PaymentsFragment in the
     * fragment host activity.
     */
    @Override
    protected void showPending() {
        super.showPending();

        soundPlayer.playSoundFile(R.raw.initialecall);

        if (LoadResult.SUCCEEDED == transactionResult.getMethod()) {
            topUpStatusTracker.getLocalCache().add(topUpSummary);
        }
        noticeStatusView.setText(Html.fromHtml(getResources().getString(R.string.recharge_notice_pending)));
        noticeStatusView.setLinksActions(new ClickableSpan[]{
                new LinkAction() {
                    @Override
                    public void onClick(View widget) {
                        closeToHost();
                    }
                },
                new LinkAction() {
                    @Override
                    public void onClick(View widget) {
                        FragmentHostActivity_.builderFromFragment(RechargeSummaryFragment2.this)
                                        .withFragmentFullname(PaymentsFragment.class.getName()).start();
                    }
                },
        });
    }

    /**
     * On decline, the notice embeds the result's status message, or a default message when that is
     * empty, into the declined string and parses it as HTML. Its single link opens the payments
     * list.
     */
    @Override
    protected void showDeclined() {
        super.showDeclined();
        clearStatusMessage();
        String errorMsg = TextUtils.isEmpty(transactionResult.getStatusMessage())?
                                    getString(R.string.recharge_notice_declined_default_status_msg) :
                                    transactionResult.getStatusMessage();
        noticeStatusView.setText(Html.fromHtml(getString(R.string.recharge_notice_declined,
                errorMsg)));
        noticeStatusView.setLinksActions(
            new ClickableSpan[]{
                    new LinkAction() {
                        @Override
                        public void onClick(View widget) {
                            FragmentHostActivity_.builderFromFragment(RechargeSummaryFragment2.this)
                                    .withFragmentFullname(PaymentsFragment.class.getName()).start();
                        }
                    },
            }
        );
    }

    private void clearStatusMessage() {
    }

    /**
     * Opens the drawer screen at FragmentTarget.secondTarget and then finishes the current
     * activity, which therefore must be non-null; the subclass checks for that.
     */
    protected void closeToHost() {
        Activity activity = getActivity();
        DrawerBaseActivity.startDrawerScreen(activity, FragmentTarget.secondTarget);
        activity.finish();
    }

    /**
     * Requests the top-up by the first item's reference, with this fragment as the callback, so
     * the answer arrives in onSucceeded or onFailed.
     */
    protected void loadTopUpItem2() {
        AppLog.logInfo(logTag, "in loadTopUpItem()");
        String ref = transactionResult.getQuantifiedItems().get(0).getDetailsImtuRef();
        topUpLoader.loadTopUp(ref, this);
    }

    /**
     * Handles a loaded top-up. A missing top-up or status is logged, shown as a toast and closed
     * with goBack. A PENDING status schedules another load, and any other status replaces the
     * first item with details built from the top-up and shows the final screen state.
     */
    @Override
    public void onSucceeded() {
        TopUp topUp = topUpLoader.getTopUp();
        if (!(topUp != null && topUp.getStatus() != null)) {
            AppLog.logErrorReport(logTag, "invalid topUpItem " + (topUp == null ? "==" : "!=") + "null");
            showToastRes(R.string.something_wrong);
            goBack();
            return;
        }

        TopUpOutcome actualStatus = TopUpOutcome.fromTopUpStatus(topUp.getStatus());
        if (actualStatus.equals(TopUpOutcome.PENDING)) {
            // The rebuild and the cache entry happen only on the first pending answer. After that,
            // the method is SUCCEEDED, so later pending answers just trigger another load.
            if (LoadResult.SUCCEEDED != transactionResult.getMethod()) {
                ArrayList<QuantifiedPaymentItem> items = transactionResult.getQuantifiedItems();
                // Item 0 is replaced in the same list, keeping its count. E.g. a count of 1 stays
                // 1 in the details built from the top-up.
                items.set(0, RechargeItem.buildDetails(topUp, items.get(0).getCount()));
                transactionResult = new PaymentDetails(transactionResult.getPayment(),
                                                        LoadResult.SUCCEEDED, null);
                transactionResult.setQuantifiedItems(items);
                topUpSummary = new RechargeItem(topUp, transactionResult.getQuantifiedItems().get(0).getCount());
                topUpStatusTracker.getLocalCache().add(topUpSummary);
            }
            // still pending: poll the top-up again
            loadTopUpItem2();
        } else {
            ArrayList<QuantifiedPaymentItem> items = transactionResult.getQuantifiedItems();
            items.set(0, RechargeItem.buildDetails(topUp, items.get(0).getCount()));
            transactionResult = new PaymentDetails(transactionResult.getPayment(),
                                                    LoadResult.SUCCEEDED, null);
            transactionResult.setMethod(LoadResult.SUCCEEDED);
            transactionResult.setNote(null);
            transactionResult.setQuantifiedItems(items);
            // Only a result that still passes isValid reaches setScreenState with its status;
            // otherwise the user gets a toast and leaves the screen.
            if (transactionResult.isValid()) {
                topUpSummary = new RechargeItem(topUp, transactionResult.getQuantifiedItems().get(0).getCount());
                setScreenState(transactionResult.getStatus());
            } else {
                showToastRes(R.string.something_wrong);
                goBack();
            }
        }
    }

    /**
     * Ignores the code and the reason and asks for the top-up again, so a failed load leads
     * straight to another attempt.
     */
    @Override
    public void onFailed(int code, String reason) {
        loadTopUpItem2();
    }

    /**
     * When the loaded payment's first item has a non-empty reference, that reference replaces the
     * one shown, using the count of the current first item. The base handling runs afterwards in
     * either case.
     */
    @Override
    protected void onPaymentItemLoaded2() {
        Payment2 payment = paymentService.getItem();
        QuantifiedPaymentItem count = transactionResult.getQuantifiedItems().get(0);
        if (payment != null && payment.getItems() != null && !payment.getItems().isEmpty()
                && payment.getItem(0) != null &&! TextUtils.isEmpty(payment.getItem(0).getDetailsImtuRef())) {
            QuantifiedPaymentItem topup = new QuantifiedPaymentItem(payment.getItem(0));
            topup.setCount(count.getCount());
            referenceDetailView.setValue(topup.getDetailsImtuRef());
        }

        super.onPaymentItemLoaded2();
    }

    /**
     * Marks the result as TOP_UP_ITEM_NOT_LOADED before loading, so that the first pending answer
     * in onSucceeded rebuilds the result and caches the summary.
     */
    @Override
    protected void showCurrentStatus() {
        transactionResult.setMethod(LoadResult.TOP_UP_ITEM_NOT_LOADED);
        loadTopUpItem2();
    }

    @Override
    protected int getStatusHeaderLayout() {
        return R.layout.include_recharge_summary_status_header;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.include_recharge_summry_content;
    }

    @Override
    protected int getFooterLayout() {
        return R.layout.include_recharge_summary_footer;
    }

    /**
     * Status titles in this order: successful, pending, declined.
     */
    @Override
    protected int[] getStatusTextIds() {
        return new int[]{R.string.recharge_successful, R.string.recharge_pending, R.string.recharge_declined};
    }

    /**
     * Opens the drawer screen at the first target, finishes the activity and returns false in
     * every case.
     */
    @Override
    public boolean isValid() {
        Activity activity = getActivity();
        DrawerBaseActivity.startDrawerScreen(activity, FragmentTarget.getFirstTarget());
        activity.finish();
        return false;
    }
}
