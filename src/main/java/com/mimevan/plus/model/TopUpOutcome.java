/*
 * Reduces a TopUp.Status to one of three outcomes.
 */
package com.mimevan.plus.model;

import android.support.annotation.NonNull;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.api.TopUp;

public enum TopUpOutcome {

    SUCCESSFUL,
    PENDING,
    DECLINED;

    private final static Class<?> logClass = TopUpOutcome.class;

    @NonNull
    public static TopUpOutcome fromTopUpStatus(@NonNull TopUp.Status topupStatus) {
        // Starts as DECLINED, so a null status, which is logged, also ends as declined.
        TopUpOutcome outcome = DECLINED;

        if (topupStatus != null) {
            // Only kAuthorized and kPending map to their own outcomes. Every other status value
            // counts as DECLINED.
            switch (topupStatus) {
                case kAuthorized:
                    outcome = SUCCESSFUL;
                    break;
                case kPending:
                    outcome = PENDING;
                    break;
                default:
                    outcome = DECLINED;
            }
        } else {
            AppLog.logErrorReport(logClass, "topupStatus == null");
        }

        return outcome;
    }

}
