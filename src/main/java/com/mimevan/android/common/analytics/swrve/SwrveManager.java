/*
 * Owns the single SwrveManager, its current tracker, and the queued tracker that buffers events
 * before Swrve starts. getTracker returns the stub from createStubTracker until initialize swaps
 * in the tracker from createSwrveTracker, and resetTracker swaps it back. All swaps and event
 * replays hold the shared static lock.
 */
package com.mimevan.android.common.analytics.swrve;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mimevan.android.common.app.AppLog;

public abstract class SwrveManager<T extends SwrveTracker> {
    private static final Class<?> logTag = SwrveManager.class;

    /**
     * Initialised before lock and queuedTracker, so creating the default manager must not touch
     * either; its tracker field initializer calls createStubTracker before the subclass
     * constructor has run.
     */
    protected static SwrveManager instance = createDefault();
    protected T tracker = createStubTracker();

    private static final Object lock = new Object();
    private static BaseSwrveTracker queuedTracker = new QueuedSwrveTracker(lock);

    protected SwrveManager() {
    }

    /**
     * Always false here, so initialize does nothing and the stub stays in place.
     */
    public static boolean isEnabled() {
        return false;
    }

    public static SwrveTracker getTracker() {
        return instance.tracker;
    }

    public static SwrveManager getInstance() {
        return instance;
    }

    public static BaseSwrveTracker getQueuedTracker() {
        return queuedTracker;
    }

    public abstract void setUserId(@NonNull String userId);

    protected abstract T createStubTracker();

    protected abstract T createSwrveTracker();

    public void initialize(@NonNull String userId, @NonNull Activity activity) {
        synchronized (lock) {
            if (!isEnabled()) {
                //do nothing
            } else {
                if (TextUtils.isEmpty(userId)) {
                    AppLog.logErrorReport(logTag, "Could not initialize Swrve with empty login");
                }
                try {
                    tracker = createSwrveTracker();
                    // The replay thread blocks on the same lock until initialize returns, so
                    // queued events are sent only after the new tracker is in place.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            queuedTracker.sendQueuedEvents();
                        }
                    }).start();
                    getTracker().sendQueuedEvents();
                } catch (Exception ex) {
                    AppLog.logErrorReport(logTag, "Could not initialize Swrve", ex);
                }
            }
        }
    }

    public void resetTracker() {
        synchronized (lock) {
            if (tracker instanceof SwrveEventTracker) {
                // Only a real SwrveEventTracker is replaced; a stub is left as it is.
                tracker = createStubTracker();
            }
        }
    }

    private static SwrveManager createDefault() {
        return new SwrveManager() {
            @Override
            protected SwrveTracker createStubTracker() {
                return NoOpSwrveTracker.createTracker(false);
            }

            @Override
            protected SwrveTracker createSwrveTracker() {
                return createStubTracker();
            }

            @Override
            public void setUserId(@NonNull String userId) {
                // do nothing
            }
        };
    }
}
