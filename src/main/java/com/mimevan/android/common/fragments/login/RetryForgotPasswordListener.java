package com.mimevan.android.common.fragments.login;

import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Button callback for the generic sign-in failure dialog. It opens the forgot-password screen. The
 * activity must be an AuthFlowActivity.
 */
final class RetryForgotPasswordListener implements MaterialDialog.SingleButtonCallback {
    private final FragmentActivity activity;

    private RetryForgotPasswordListener(FragmentActivity activity) {
        this.activity = activity;
    }

    static MaterialDialog.SingleButtonCallback create(FragmentActivity activity) {
        return new RetryForgotPasswordListener(activity);
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        SignInProgressFragment.openForgotPasswordFromRetryDialog(activity, dialog, which);
    }
}
