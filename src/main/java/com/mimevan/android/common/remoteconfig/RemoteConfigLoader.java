package com.mimevan.android.common.remoteconfig;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.XmlRes;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.events.BaseBroadcastReceiver;

/**
 * Base class for reading and storing data from external source to {@link FirebaseRemoteConfig} instance.
 */

public class RemoteConfigLoader {
    /**
     * Last event built by postUpdateEvent; it stays null until the first post, so that first post
     * is never skipped.
     */
    private ConfigUpdatedEvent lastEvent = null;

    /**
     * Property controls whether cache expiry should be ignored when fetching data from external source.
     *
     * <p>By default cache expiry value is fetched from {@link FirebaseRemoteConfig} instance.</p>
     *
     * @return true if cache expiry should be ignored, false otherwise (default implementation always returns false)
     */
    protected boolean shouldIgnoreCacheExpiry() {
        return false;
    }

    /**
     * @return true if application may be forced to update, false otherwise (default implementation always returns false)
     */
    boolean isForceUpdate() {
        return false;
    }

    /**
     * Property controls whether fetch should be done in debug mode.
     *
     * <p>By default fetch mode is selected based on the application config.</p>
     *
     * @return true if fetch should be done in debug mode, false otherwise
     */
    protected boolean isDebugEnabled() {
        return BaseApplication.getConfig().enabled;
    }

    /**
     * Gets identifier of xml resource where defaults for remote configuration data are placed.
     *
     * @return identifier of xml resource where defaults for remote configuration data are placed
     * @see FirebaseRemoteConfig#setDefaults(int)
     */
    @XmlRes
    protected int getDefaultsResId() {
        return BaseApplication.getConfig().preferencesRes;
    }

    /**
     * Fetches with the chosen cache expiry in seconds. Zero makes Firebase go to the server even
     * while cached values are still fresh.
     */
    private void fetchWithCallback(@NonNull OnCompleteListener<Void> callback) {
        FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();
        long time;

        if (shouldIgnoreCacheExpiry()) {
            time = 0L;
        } else {
            // The expiry is itself a remote config value, so it comes from the defaults until a
            // fetch has been activated.
            time = instance.getLong("cache_expiration_time");
        }

        instance.fetch(time)
                .addOnCompleteListener(callback);
    }

    /**
     * Activation comes before the post so that listeners read the newly activated values.
     */
    private void activateConfig() {
        FirebaseRemoteConfig.getInstance().activateFetched();
        postUpdateEvent();
    }

    @CallSuper
    protected void postUpdateEvent() {
        FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();
        // a fetch finished just now, so the event has to be posted again
        boolean isPostIsRequired =
                System.currentTimeMillis() - instance.getInfo().getFetchTimeMillis() < 500L;
        // Posts on the first call, and again whenever the last fetch finished less than 500 ms
        // ago. For example, a fetch 200 ms ago posts, and one 2000 ms ago is skipped.
        if (lastEvent == null || isPostIsRequired) {
            boolean isAppUpToDate = true;
            // The flag is true only when "force_app_update" is true and isForceUpdate() also
            // returns true. With the default isForceUpdate() it is always false.
            if (!instance.getBoolean("force_app_update") || !isForceUpdate()) {
                isAppUpToDate = false;
            }
            lastEvent = new ConfigUpdatedEvent(isAppUpToDate);
            BaseBroadcastReceiver.sendBroadcast("com.mimevan.common.event.REMOTE_CONFIG_UPDATED");
        }
    }

    /**
     * Initializes remote configuration and fetches data from external source.
     */
    public void initialize() {
        // Settings and defaults must be in place before activation, so that the first event
        // reflects the defaults or values fetched earlier.
        FirebaseRemoteConfig instance = FirebaseRemoteConfig.getInstance();
        instance.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(isDebugEnabled())
                .build());
        instance.setDefaults(getDefaultsResId());

        // Activates values fetched in an earlier session and posts the first event before the
        // network fetch starts.
        activateConfig();
        fetch();
    }

    /**
     * Retrieves data from external source and stores to {@link FirebaseRemoteConfig} instance.
     */
    public void fetch() {
        fetchWithCallback(new FetchCallback());
    }

    /**
     * Completion handler for a fetch. It activates only on success, then passes the task to the
     * optional next callback whatever the outcome.
     */
    private final class FetchCallback implements OnCompleteListener<Void> {
        @Nullable
        private final OnCompleteListener<Void> nextCallback;

        private FetchCallback() {
            this(null);
        }

        private FetchCallback(@Nullable OnCompleteListener<Void> nextCallback) {
            this.nextCallback = nextCallback;
        }

        @Override
        public void onComplete(@NonNull Task<Void> task) {
            if (task.isSuccessful()) {
                activateConfig();
            }

            if (nextCallback != null) {
                nextCallback.onComplete(task);
            }
        }
    }
}
