/*
 * Tracks whether any activity of the app is visible through activity lifecycle callbacks. A resume
 * is treated as entering the foreground and a pause as a possible move to the background. A pause
 * only schedules a check 800 ms later, and a resume within that window cancels it, so switching
 * between activities does not count as leaving. On the move to the foreground it resumes Phone,
 * fetches remote config and refreshes the app hooks. On a confirmed move to the background it
 * pauses Phone and calls the hooks' onLogout.
 */
package com.mimevan.android.common.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import com.mimevan.android.common.remoteconfig.AppRemoteConfig;
import com.mimevan.api.phone.Phone;

/**
 * This class serves 1 purpose: to determine if your activities are in the BACKGROUND or FOREGROUND of a device.
 */

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public static final Class<?> TAG = ForegroundTracker.class;

    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that constructs
     * the tracker, and the delayed background check runs there.
     */
    private final Handler handler = new Handler();
    private boolean isForeground = false;
    private boolean isPaused = true;
    private Runnable pendingBackgroundTask;

    @Override
    public void onActivityResumed(Activity activity) {
        // Captured before the flags change, so only the first resume after being in the background
        // triggers the foreground work.
        boolean wasBackground = !isForeground;
        isPaused = false;
        isForeground = true;

        // Cancels a background check posted by a preceding pause. This is what keeps an
        // activity-to-activity switch counted as still foreground.
        if (pendingBackgroundTask != null) {
            handler.removeCallbacks(pendingBackgroundTask);
        }

        if (wasBackground) {
            // Last Activity resumed -> Entering Foreground
            AppLog.logInfo(TAG, "went foreground");

            Phone.instance().resume();

            AppRemoteConfig.create(BaseApplication.getContext()).fetch();

            BaseApplication.getAppHooks().refresh();

        } else {
            AppLog.logInfo(TAG, "still foreground");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        isPaused = true;

        // At most one check is pending; each new pause cancels the old one and restarts the 800 ms
        // window.
        if (pendingBackgroundTask != null) {
            handler.removeCallbacks(pendingBackgroundTask);
        }

        handler.postDelayed(pendingBackgroundTask = new Runnable() {
            @Override
            public void run() {
                // isForeground false means the background work already ran, so a later pause with
                // no resume in between does not repeat it.
                if (isForeground && isPaused) {
                    AppLog.logInfo(TAG, "went background");
                    // Last Activity paused -> Entering Background
                    isForeground = false;

                    Phone.instance().pause();

                    BaseApplication.getAppHooks().onLogout();

                } else {
                    AppLog.logInfo(TAG, "still foreground");
                }
            }
        }, 800);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
