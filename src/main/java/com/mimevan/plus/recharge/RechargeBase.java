/*
 * Holds shared recharge logic for payment fragments built on BasePaymentFragment, exposed as
 * static helpers that RechargeDetailBase and RechargeListBase also call. A reported status goes
 * through dispatchState, where SUCCEEDED triggers onDismiss. onDismiss starts loading the top-up
 * item by its imtu reference and keeps that reference in errorMessage. ItemLoadCallback later
 * feeds the outcome to onSelected, which shows it through the superclass. The two not-loaded
 * statuses go to onSelected directly, and buildResult stamps the stored reference onto the first
 * item of the result.
 */
package com.mimevan.plus.recharge;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.commerce.PaymentManager;
import com.mimevan.android.common.fragments.payment.BasePaymentFragment;
import com.mimevan.android.common.model.LoadResult;
import com.mimevan.android.common.model.PaymentDetails;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.api.Payment2;
import com.mimevan.api.Payment2Item;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.plus.R;
import com.mimevan.plus.app.PlusApplication;
import com.mimevan.plus.deals.TopUpManager;
import com.mimevan.plus.model.PaymentListener;

public abstract class RechargeBase extends BasePaymentFragment implements PaymentListener {
    private static final Class<?> LOG_TAG = RechargeBase.class;

    @Override
    public void onDismiss() {
        errorMessage = loadTopUpItem(this, url);
    }

    @Override
    protected void showResult(@NonNull final LoadResult status) {
        dispatchState(this, status);
    }

    @Override
    public void onSelected(@NonNull final LoadResult status) {
        super.showResult(status);
    }

    @Override
    protected PaymentDetails buildResult(@NonNull final LoadResult status) {
        return applyImtuRef(this, super.buildResult(status), errorMessage);
    }

    public static PaymentDetails applyImtuRef(@NonNull final PaymentListener listener,
                                              @NonNull final PaymentDetails result,
                                              @NonNull final String imtuRef) {
        // Only the first quantified item receives the reference, so the result must hold at least
        // one item. A null or empty imtuRef is replaced by the in_progress string, which is what
        // happens when loadTopUpItem returned null.
        final QuantifiedPaymentItem mainItem = result.getQuantifiedItems().get(0);
        mainItem.setDetailsImtuRef(TextUtils.isEmpty(imtuRef)
                ? PlusApplication.getInstance().getString(R.string.in_progress)
                : imtuRef);

        return result;
    }

    /**
     * Reads the first item of the payment held by PaymentManager. It returns that item's imtu
     * reference after starting the top-up load with an ItemLoadCallback for the listener. It
     * returns null when there is no payment, no item list or an empty reference, and only the last
     * case is logged.
     */
    public static String loadTopUpItem(@NonNull final PaymentListener listener, @NonNull final String url) {
        Payment2 paymentItem = PaymentManager.getInstance().getItem();
        if (paymentItem != null && paymentItem.getItems() != null) {
            Payment2Item payment2Item = paymentItem.getItems().get(0);
            if (!TextUtils.isEmpty(payment2Item.getDetailsImtuRef())) {
                String imtuRef = payment2Item.getDetailsImtuRef();
                TopUpManager.getInstance().loadTopUp(imtuRef, new ItemLoadCallback(listener));

                return imtuRef;
            } else {
                AppLog.logErrorReport(LOG_TAG, ": onLoadTopUpItem(): payment2.imtuRef is empty");
            }
        }

        return null;
    }

    public static void dispatchState(@NonNull final PaymentListener listener,
                                     @NonNull final LoadResult status) {
        // Statuses other than the three listed are ignored, so neither onDismiss nor onSelected is
        // called for them.
        switch (status) {
            case SUCCEEDED:
                listener.onDismiss();
                break;
            case PAYMENT_ITEM_NOT_LOADED:
            case TOP_UP_ITEM_NOT_LOADED:
                listener.onSelected(status);
                break;
        }
    }

    /**
     * Maintains callback, get it from:
     * {@link RechargeBase#loadTopUpItem(PaymentListener, String)}
     */
    public static class ItemLoadCallback implements AsyncCallback {
        private PaymentListener view;

        public ItemLoadCallback(@NonNull final PaymentListener view) {
            this.view = view;
        }

        /**
         * Each outcome is passed on as a LoadResult, and the listener reference is then cleared so
         * the callback no longer holds the fragment.
         */
        @Override
        public void onSucceeded() {
            view.onSelected(LoadResult.SUCCEEDED);
            view = null;
        }

        @Override
        public void onFailed(final int code, final String message) {
            view.onSelected(LoadResult.TOP_UP_ITEM_NOT_LOADED);
            view = null;
        }
    }
}
