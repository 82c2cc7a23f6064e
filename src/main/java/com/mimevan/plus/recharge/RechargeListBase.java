/*
 * Applies the same recharge flow to SavedCardPaymentFragment. showResult routes statuses through
 * RechargeBase.dispatchState, onDismiss starts the top-up load and stores its reference,
 * onSelected shows results through the superclass, and buildResult adds the stored reference to
 * the result.
 */
package com.mimevan.plus.recharge;

import android.support.annotation.NonNull;

import com.mimevan.android.common.fragments.payment.SavedCardPaymentFragment;
import com.mimevan.android.common.model.LoadResult;
import com.mimevan.android.common.model.PaymentDetails;
import com.mimevan.plus.model.PaymentListener;

public class RechargeListBase extends SavedCardPaymentFragment implements PaymentListener {

    @Override
    public void onDismiss() {
        errorMessage = RechargeBase.loadTopUpItem(this, url);
    }

    @Override
    protected void showResult(@NonNull final LoadResult status) {
        RechargeBase.dispatchState(this, status);
    }

    @Override
    public void onSelected(@NonNull final LoadResult status) {
        super.showResult(status);
    }

    @Override
    protected PaymentDetails buildResult(@NonNull final LoadResult status) {
        return RechargeBase.applyImtuRef(this, super.buildResult(status), errorMessage);
    }
}
