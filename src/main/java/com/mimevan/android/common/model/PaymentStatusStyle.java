/*
 * Maps a payment status onto the colour and icon resources used to show it, optionally taking the
 * payment method into account. Each constant pairs a colour resource with an icon drawable.
 * fromStatus is the shortcut for callers that have no method.
 */
package com.mimevan.android.common.model;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.api.Payment2;

public enum PaymentStatusStyle {

    SUCCESSFUL(AppResources.Color.jade, AppResources.Drawable.ic_correct_18dp),
    PENDING(AppResources.Color.jade_likely, AppResources.Drawable.ic_pending_18dp),
    DECLINED(AppResources.Color.coral, AppResources.Drawable.ic_error_18dp),
    ON_HOLD(AppResources.Color.coral_light, AppResources.Drawable.ic_hold_18dp)

    ;

    private static final Class<?> CLASS = PaymentStatusStyle.class;

    @ColorRes
    private final int colorRes;
    @DrawableRes
    private final int iconRes;

    PaymentStatusStyle(@ColorRes int colorRes, int iconRes) {
        this.colorRes = colorRes;
        this.iconRes = iconRes;
    }

    @ColorRes
    public int getColorRes() {
        return colorRes;
    }

    @NonNull
    public static PaymentStatusStyle fromStatus(@NonNull Payment2.Status status) {
        return fromStatusAndMethod(status, null);
    }

    @NonNull
    public static PaymentStatusStyle fromStatusAndMethod
            (@NonNull Payment2.Status status, Payment2.Method method) {
        // A null status is reported through AppLog and then styled as DECLINED rather than
        // throwing.
        if (status == null) {
            AppLog.logErrorReport(CLASS, "paymentStatus == null");
        }

        PaymentStatusStyle result = DECLINED;

        if (status != null) switch (status) {
            case kAuthorized:
                result = PaymentStatusStyle.SUCCESSFUL;
                break;

            case kPending3ds:
            case kPending:
                // For example, kPending with kWesternUnion gives ON_HOLD. kPending3ds with a null
                // method, as fromStatus passes, gives PENDING.
                result = method == Payment2.Method.kWesternUnion ?
                        ON_HOLD : PaymentStatusStyle.PENDING;
                break;

            // Every other status, including constants added to the enum later, is shown as
            // DECLINED.
            default:
                result = PaymentStatusStyle.DECLINED;
                break;
        }
        return result;
    }
}
