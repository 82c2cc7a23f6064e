/*
 * Dialog button callback that passes a press to
 * SignInProgressFragment.openForgotPasswordFromForbiddenDialog, together with the activity it was
 * created for. Instances come only from create, which is used for the negative button of the
 * incorrect-login dialog.
 */
package com.mimevan.android.common.fragments.login;

import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

final class ForbiddenForgotPasswordListener implements MaterialDialog.SingleButtonCallback {
    private final FragmentActivity activity;

    private ForbiddenForgotPasswordListener(FragmentActivity activity) {
        this.activity = activity;
    }

    static MaterialDialog.SingleButtonCallback create(FragmentActivity activity) {
        return new ForbiddenForgotPasswordListener(activity);
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        SignInProgressFragment.openForgotPasswordFromForbiddenDialog(activity, dialog, which);
    }
}
