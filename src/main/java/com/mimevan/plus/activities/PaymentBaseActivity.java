/*
 * Chooses the recharge fragments for PaymentItemsActivity: a summary built from PaymentDetails, a
 * confirmation or card-agent fragment for full or filtered item lists, and a list fragment for
 * one-click purchase. Each items fragment receives sourceId through url().
 * showOneClickPurchaseFragment2 checks the inherited paymentItems first and shows a load error
 * instead when the list is missing or empty.
 */
package com.mimevan.plus.activities;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mimevan.android.common.activities.PaymentItemsActivity;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.fragments.payment.BasePaymentFragment;
import com.mimevan.android.common.fragments.paymentsummary.PaymentSummaryFragment;
import com.mimevan.android.common.model.PaymentDetails;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.plus.recharge.CardAgentFragment;
import com.mimevan.plus.recharge.RechargeConfirmationFragment;
import com.mimevan.plus.recharge.RechargeListFragment;
import com.mimevan.plus.recharge.RechargeSummaryInjectedFragment;

import java.util.ArrayList;

@SuppressLint("Registered")
public class PaymentBaseActivity extends PaymentItemsActivity {

    private static final Class<?> TAG = PaymentBaseActivity.class;

    @Nullable
    @Override
    protected PaymentSummaryFragment createPaymentFragment(@NonNull PaymentDetails paymentDetails) {
        // The whole PaymentDetails object is passed in as the transaction result.
        return RechargeSummaryInjectedFragment.builder().withTransactionResult(paymentDetails).build();
    }

    @Nullable
    @Override
    protected BasePaymentFragment createItemsFragment(@NonNull ArrayList<QuantifiedPaymentItem> items,
                                                      @Nullable String sourceId) {
        // sourceId may be null, as its annotation allows, and is passed to url() unchanged.
        return RechargeConfirmationFragment.builder().items(items).url(sourceId).build();
    }

    // Builds from the passed list of filtered payment items
    @Nullable
    @Override
    protected BasePaymentFragment createFilteredItemsFragment(@NonNull ArrayList<QuantifiedPaymentItem> items,
                                                              @Nullable String sourceId) {
        return CardAgentFragment.builder().items(items).url(sourceId).build();
    }

    public void showOneClickPurchaseFragment2(boolean needToSave) {
        // A null or empty list sends an error report and calls showLoadError(true) instead of
        // building a fragment with no items.
        if (paymentItems == null || paymentItems.isEmpty()) {
            AppLog.logErrorReport(TAG, "showOneClickPurchaseFragment(), mItems" +
                (paymentItems == null ? " ==" : ".isEmpty() = " + paymentItems.isEmpty()));
            showLoadError(true);
            return;
        }
        // needToSave goes to displayFragment unchanged. The fragment gets the activity's current
        // paymentItems and sourceId.
        displayFragment(RechargeListFragment.builder().items(paymentItems).url(sourceId).build(), needToSave);
    }

}
