/*
 * Buffers Swrve events, a pending email value and a pending deep link in memory until a real
 * tracker exists. sendQueuedEvents replays the events under the lock shared with SwrveManager,
 * while dispatchPending later hands on the email value and the intent.
 */
package com.mimevan.android.common.analytics.swrve;

import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.mimevan.android.common.app.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Basic swrve tracker that stores events and sends them after initialize call
 */
final class QueuedSwrveTracker extends BaseSwrveTracker {
    private static final Class<?> logTag = QueuedSwrveTracker.class;

    /**
     * Each entry keeps the event's parts array as given; the queue grows without limit until it is
     * replayed.
     */
    private List<String[]> queuedEvents = new ArrayList<>();
    private String pendingEmail;
    private Intent pendingIntent;

    private final Object queueLock;
    private final Object pendingLock = new Object();

    /**
     * The lock is SwrveManager's, so queuing and replay are serialised with tracker
     * initialisation.
     */
    QueuedSwrveTracker(@NonNull Object lock) {
        queueLock = lock;
    }

    @Override
    public void setEmail(@NonNull String email) {
        synchronized (pendingLock) {
            this.pendingEmail = email;
        }
    }

    @Override
    public void trackEvent(@NonNull String... event) {
        synchronized (queueLock) {
            queuedEvents.add(event);
        }
    }

    @Override
    public void queueDeepLink(Intent deepLink) {
        synchronized (pendingLock) {
            this.pendingIntent = deepLink;
        }
    }

    @Override
    public void sendQueuedEvents() {
        synchronized (queueLock) {
            SwrveTracker stub = SwrveManager.getTracker();
            // If the current tracker is still a stub, the events stay queued for a later attempt
            // instead of being lost.
            if (stub instanceof SwrveEventTracker) {
                for (String[] event : queuedEvents) {
                    stub.trackEvent(event);
                }
                queuedEvents.clear();
            } else {
                AppLog.logErrorReport(logTag, "Trying to send queued events when UserSwrve is a stub");
            }
        }
    }

    @Override
    public void dispatchPending() {
        synchronized (pendingLock) {
            if (pendingEmail != null || pendingIntent != null) {
                final String email = this.pendingEmail;
                final Intent intent = this.pendingIntent;
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one. The values are copied first because the fields are cleared
                // straight after posting, and the run happens 250 ms later.
                new Handler()
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (email != null) {
                                SwrveManager.getInstance().setUserId(email);
                            }
                            if (intent != null) {
                                SwrveManager.getTracker().queueDeepLink(intent);
                            }
                        }
                    }, 250L);
                pendingEmail = null;
                pendingIntent = null;
            }
        }
    }
}
