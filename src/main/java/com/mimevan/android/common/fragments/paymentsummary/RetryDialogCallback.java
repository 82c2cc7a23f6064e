/*
 * Handles the positive button of the 3-D Secure failure dialog. It keeps the fragment and the code
 * passed to create, which on3dsAuthorizationFailed supplies as the error code, and forwards the
 * click to onRetryDialogResult, where that code chooses between resubmitting the authorization and
 * reloading the payment.
 */
package com.mimevan.android.common.fragments.paymentsummary;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class RetryDialogCallback implements MaterialDialog.SingleButtonCallback {

    private final PaymentSummaryFragment summary;

    /**
     * Holds the error code from on3dsAuthorizationFailed, e.g. 503 or 404, and passes it back
     * unchanged on click.
     */
    private final int requestCode;

    private RetryDialogCallback(PaymentSummaryFragment summary, int requestCode) {
        this.summary = summary;
        this.requestCode = requestCode;
    }

    static MaterialDialog.SingleButtonCallback create(PaymentSummaryFragment summary, int requestCode) {
        return new RetryDialogCallback(summary, requestCode);
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        summary.onRetryDialogResult(requestCode, dialog, which);
    }
}
