/*
 * Entry screen that forwards to the configured login activity and finishes, once BaseApplication
 * reports its API initialised. Otherwise it shows a corrupted-install dialog that can open storage
 * settings and closes the activity when dismissed.
 */
package com.mimevan.android.common.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.widgets.popup.DialogWrapper;
import com.mimevan.android.resources.AppResources;

public class LaunchActivity extends BaseActivity3 {

    private static final Class<?> TAG = LaunchActivity.class;

    @Override
    protected void initialize() {
        if (BaseApplication.getInstance().isApiInitialized()) {
            Class<?> loginActivityClass = BaseApplication.getInstance().getLoginActivity();
            // When the configured login activity is this runtime class, it is started through the
            // loginAction action with CLEAR_TOP and NEW_TASK instead of an explicit intent to
            // itself. Any other class is started explicitly and brought to the front.
            if (loginActivityClass == getClass()) {
                Intent intent = new Intent(BaseApplication.getConfig().loginAction);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, loginActivityClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
            }
            finish();
        } else {
            showStorageError();
        }
    }

    private void showStorageError() {
        // The dialog text takes the app name from config as its format argument.
        setBlurredBackground();
        DialogWrapper.newBuilder(this)
                .getDialogBuilder()
                .content(getString(AppResources.StringIds.corrupted_install_error, BaseApplication.getConfig().appName))
                .negativeText(AppResources.StringIds.storage)
                .positiveText(AppResources.StringIds.ok)
                .callback(new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(com.afollestad.materialdialogs.MaterialDialog dialog) {
                        Intent intent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                        // NEW_TASK opens the storage settings screen in its own task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Any dismissal of the dialog finishes the activity; the OK button has no
                        // callback of its own.
                        finish();
                    }
                })
                .show();
    }
}
