/*
 * Shows the summary of a recharge before payment and decides how to proceed from it. bindDetails
 * fills the contact, number, cost and credit views from the first payment item and labels the
 * continue button by whether that top-up is free. submitPayment3 applies the same test: a free
 * top-up is paid at once here, while a paid one is handed to the hosting PaymentBaseActivity.
 */
package com.mimevan.plus.recharge;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.android.common.widgets.TransactionDetailView;
import com.mimevan.api.Payment2;
import com.mimevan.plus.R;
import com.mimevan.plus.activities.PaymentBaseActivity;
import com.mimevan.plus.analytics.TrackerHolder;
import com.mimevan.plus.deals.TopUpManager;
import com.mimevan.plus.widgets.DealStoreItemView;

public class RechargeSummaryFragment extends RechargeBase {
    private static final Class<?> LOG_TAG = RechargeSummaryFragment.class;

    protected TextView contactView;

    protected TextView msisdnView;

    protected DealStoreItemView costDetailView;

    protected TransactionDetailView rechargeDetailView;

    protected TextView noticeView;

    protected Button continueButton;

    @Override
    public void onResume() {
        super.onResume();

        // Each time the screen resumes, it shows the recharge_summary message in aquamarine.
        showMessageWithColor(getString(R.string.recharge_summary), getResources().getColor(R.color.aquamarine));
    }

    protected void bindDetails() {
        // Only the first item is read, so items must be non-empty, and every bound view must be
        // set because none of them is null-checked.
        final QuantifiedPaymentItem topUp = items.get(0);
        final String dialNumber = topUp.getDetailsImtuMsisdn();
        final String dialContact = topUp.getDetailsImtuMsisdnContact();

        // The contact row is hidden when the contact is null or empty, and shown with its text
        // otherwise.
        if (TextUtils.isEmpty(dialContact)) {
            contactView.setVisibility(View.GONE);
        } else {
            contactView.setVisibility(View.VISIBLE);
            contactView.setText(dialContact);
        }

        msisdnView.setText(dialNumber);
        costDetailView.setValue(topUp);
        rechargeDetailView.setValueMoney(topUp.getMainItem().getCredits(), false);

        // noticeView is hidden only for a free top-up; otherwise it keeps whatever visibility it
        // already has.
        if (TopUpManager.isFree(topUp)) {
            continueButton.setText(R.string.recharge);
            noticeView.setVisibility(View.GONE);
        } else {
            continueButton.setText(R.string.go_to_payment);
        }
    }

    void submitPayment3() {
        // A free top-up shows progress, builds a credit-card payment from all items and submits it
        // directly; a paid one asks the hosting activity to show the one-click purchase screen.
        if (TopUpManager.isFree(items.get(0))) {
            showProgress2();
            payment = paymentController.createPayment(items, Payment2.Method.kCreditCard);
            submitPayment();
        } else {
            final FragmentActivity activity = getActivity();
            if (activity instanceof PaymentBaseActivity) {
                ((PaymentBaseActivity) activity).showOneClickPurchaseFragment2(true);
            } else {
                AppLog.logErrorReport(LOG_TAG, "This fragment should be attached to PaymentActivity, not to the " + activity);
            }
        }

        // Tracked on every path, including when the activity is not a PaymentBaseActivity.
        TrackerHolder.getTracker2().trackEvent(getScreenName(), "payment_btn_clicked");
    }

    @Nullable
    @Override
    protected MenuItem getMenuItem() {
        return null;
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return "recharge.product.summary";
    }
}
