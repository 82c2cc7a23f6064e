/*
 * Applies the RechargeBase recharge flow to NewCardFragment. Statuses go through
 * RechargeBase.dispatchState, a successful payment starts the top-up load and keeps its reference
 * in errorMessage, and buildResult stamps that reference onto the result. onSelected is the way
 * back into NewCardFragment's own result display.
 */
package com.mimevan.plus.recharge;

import android.support.annotation.NonNull;

import com.mimevan.android.common.fragments.payment.NewCardFragment;
import com.mimevan.android.common.model.LoadResult;
import com.mimevan.android.common.model.PaymentDetails;
import com.mimevan.plus.model.PaymentListener;

public class RechargeDetailBase extends NewCardFragment implements PaymentListener {
    private static final Class<?> LOG_TAG = RechargeDetailBase.class;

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
