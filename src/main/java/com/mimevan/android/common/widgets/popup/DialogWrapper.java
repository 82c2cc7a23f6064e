/*
 * Builds a MaterialDialog with the app's title, negative-button and widget colours, and turns
 * button clicks into broadcasts. The Builder records an action name per button. build attaches
 * click callbacks only for buttons that have a name. Each callback calls dispatchAction, which
 * sends that name with the Builder's single shared Bundle through BaseBroadcastReceiver.
 * DialogWrapper only holds the built dialog and shows it.
 */
package com.mimevan.android.common.widgets.popup;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.resources.AppResources;

public class DialogWrapper {
    private MaterialDialog dialog;

    private DialogWrapper(MaterialDialog dialog) {
        this.dialog = dialog;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder{
        private final MaterialDialog.Builder dialogBuilder;
        /**
         * One Bundle instance is sent with every button's broadcast; nothing here puts values into
         * it.
         */
        private final Bundle arguments = new Bundle();
        private String positiveLabel;
        private String neutralLabel;
        private String negativeLabel;

        public Builder(Context context) {
            dialogBuilder = createDialogBuilder(context);
        }

        private MaterialDialog.Builder createDialogBuilder(@NonNull Context context) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.titleColorRes(AppResources.Color.colorAccent)
                    .negativeColorRes(AppResources.Color.graphite)
                    .widgetColorRes(AppResources.Color.colorPrimary);
            return builder;
        }

        /**
         * Changes made through the returned builder take effect only if made before build, since
         * build calls its build method.
         */
        public MaterialDialog.Builder getDialogBuilder() {
            return dialogBuilder;
        }

        public Builder setMessage(String message){
            dialogBuilder.content(message);
            return this;
        }

        public Builder setMessageRes(int messageResId) {
            dialogBuilder.content(messageResId);
            return this;
        }

        public Builder setTitleRes(int titleResId) {
            dialogBuilder.title(titleResId);
            return this;
        }

        /**
         * The action name, not the button, decides what is broadcast; a null or empty name leaves
         * the button without a callback.
         */
        public Builder setPositiveAction(int textResId, String actionName) {
            dialogBuilder.positiveText(textResId);
            this.positiveLabel = actionName;
            return this;
        }

        public Builder setNegativeAction(int textResId, String actionName) {
            dialogBuilder.negativeText(textResId);
            this.negativeLabel = actionName;
            return this;
        }

        public DialogWrapper build(){
            // Callbacks are registered here rather than in the setters, so the last name set for
            // each button is the one dispatched.
            if(!TextUtils.isEmpty(positiveLabel)){
                dialogBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        dispatchAction(positiveLabel);
                    }
                });
            }

            if(!TextUtils.isEmpty(negativeLabel)){
                dialogBuilder.onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        dispatchAction(negativeLabel);
                    }
                });
            }

            if(!TextUtils.isEmpty(neutralLabel)){
                dialogBuilder.onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        dispatchAction(neutralLabel);
                    }
                });
            }

            return new DialogWrapper(dialogBuilder.build());
        }

        private void dispatchAction(String actionName) {
            BaseBroadcastReceiver.sendBroadcast(actionName, arguments);
        }
    }

    public void show() {
        dialog.show();
    }
}
