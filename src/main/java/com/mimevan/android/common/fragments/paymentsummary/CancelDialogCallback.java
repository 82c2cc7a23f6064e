/*
 * Handles the negative button of the 3-D Secure failure dialog by forwarding the click to
 * onDialogCancelled on the PaymentSummaryFragment it was created for, which finishes the host
 * activity if it is still attached.
 */
package com.mimevan.android.common.fragments.paymentsummary;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class CancelDialogCallback implements MaterialDialog.SingleButtonCallback {

    private final PaymentSummaryFragment summary;

    private CancelDialogCallback(PaymentSummaryFragment summary) {
        this.summary = summary;
    }

    /**
     * Factory used by on3dsAuthorizationFailed; the constructor is private, so this is the only
     * way to create the callback.
     */
    static MaterialDialog.SingleButtonCallback create(PaymentSummaryFragment summary){
        return new CancelDialogCallback(summary);
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        summary.onDialogCancelled(dialog, which);
    }
}
