/*
 * Runs the remote-config setup of RemoteConfigLoader through BackgroundExecutor instead of on the
 * caller's thread; the private constructor leaves create() as the way to build one.
 */
package com.mimevan.android.common.remoteconfig;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;

public final class AppRemoteConfig extends RemoteConfigLoader {
    private Context appContext;

    private AppRemoteConfig(Context appContext) {
        this.appContext = appContext;
        init();
    }

    public static AppRemoteConfig create(Context context) {
        return new AppRemoteConfig(context);
    }

    // nothing to set up
    private void init() {
    }

    @Override
    public void initialize() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                // Any Throwable from setup goes to the process default uncaught-exception handler,
                // so failures off the calling thread still surface.
                try {
                    // Qualified super is needed inside the anonymous Task, where plain super would
                    // mean the Task's parent.
                    AppRemoteConfig.super.initialize();
                } catch (Throwable th) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }
}
