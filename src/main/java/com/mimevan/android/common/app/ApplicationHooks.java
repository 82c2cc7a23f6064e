package com.mimevan.android.common.app;

import android.content.Context;
import android.support.annotation.NonNull;

import com.mimevan.api.Payment2;

/**
 * Brand-specific callbacks supplied through BaseApplication.createAppHooks(). One instance exists
 * per process.
 */
public interface ApplicationHooks {
    void                reset();
    void                handlePayment(@NonNull Payment2 payment);
    org.a.a.a.a         convert(@NonNull org.a.a.a.a money);
    void                refresh();
    void                handleLink(String linkMessage);
    Class               getLoginActivityClass();
    void                onLogout();

    void onLaunched();
    void onStop();
    void attachContext(@NonNull Context context);
}
