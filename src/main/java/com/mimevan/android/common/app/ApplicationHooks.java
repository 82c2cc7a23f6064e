/*
 * Callbacks a brand app supplies through BaseApplication.createAppHooks and that shared code
 * reaches via BaseApplication.getAppHooks. They cover payments, links, the login and main activity
 * classes, state recovery and lifecycle events.
 */
package com.mimevan.android.common.app;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mimevan.android.common.activities.BaseActivity2;
import com.mimevan.api.Payment2;

import org.androidannotations.api.builder.ActivityIntentBuilder;

public interface ApplicationHooks {
    void                reset();
    void                handlePayment(@NonNull Payment2 payment);
    /**
     * Takes an activity intent builder and returns the builder to use in its place.
     */
    ActivityIntentBuilder convert(@NonNull ActivityIntentBuilder builder);
    void                refresh();
    void                handleLink(String linkMessage);
    Class               getLoginActivityClass();
    void                onLogout();
    Class               getMainActivity();
    void                setBillingCurrency(String billingCurrency);
    String              getLogDirectory();
    void                recoverState(@NonNull BaseActivity2 activity);
    void                onStoreItemsLoaded();

    void onLaunched();
    void onStop();
    void attachContext(@NonNull Context context);
}
