/*
 * Shows a logout confirmation dialog built with MaterialDialog through DialogWrapper. A checkbox
 * in its custom view mirrors the auto-login preference and writes it on every click. The dialog's
 * two buttons answer by sending different broadcasts: one requests logout and the other asks for
 * the dialog to close.
 */
package com.mimevan.android.common.fragments;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevan.android.resources.AppResources.LayoutIds;
import com.mimevan.android.resources.AppResources.StringIds;
import com.mimevan.android.resources.AppResources.ViewIds;
import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.widgets.popup.DialogWrapper;

public class LogoutDialog {
    @SuppressLint("InflateParams")
    public static void show(Context activity) {
        final MaterialDialog.Builder dialogBuilder = DialogWrapper.newBuilder(activity).getDialogBuilder();
        View view = LayoutInflater.from(activity).inflate(LayoutIds.dialog_logout, null, false);

        // Starts out matching the stored auto-login preference.
        final CheckBox autologinBox = (CheckBox) view.findViewById(ViewIds.cbAutoLogin);
        autologinBox.setChecked(UserPreferences.getInstance().isAutoLoginEnabled());
        autologinBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved as soon as the checkbox is clicked, so the change holds whichever button
                // is pressed afterwards.
                UserPreferences.getInstance().setAutoLogin(autologinBox.isChecked());
            }
        });

        // The positive button is labelled "no" and the negative button "yes", so logout is wired
        // to the negative callback.
        dialogBuilder.customView(view, true).positiveText(StringIds.no).negativeText(StringIds.yes).title(StringIds.logout);
        dialogBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Skipped while the monkey test tool drives the UI, so automated runs do not log
                // out.
                if (!ActivityManager.isUserAMonkey()) {
                    BaseBroadcastReceiver.sendBroadcast(new Intent("com.mimevan.common.action.LOGOUT"));
                }
            }
        });
        dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // The "no" button sends the close-dialog action instead of logging out.
                BaseBroadcastReceiver.sendBroadcast(new Intent("com.mimevan.common.action.CLOSE_DIALOG"));
            }
        });
        dialogBuilder.show();
    }
}
