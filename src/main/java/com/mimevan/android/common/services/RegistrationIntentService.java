/*
 * On each handled intent, fetches an instance ID token for the configured sender id, hands it to
 * the Facebook app events logger for push registration, and then passes it to storeToken. Any
 * exception from these steps is logged at debug level and swallowed, so the service never crashes
 * on a failed fetch. The work runs on IntentService's worker thread, one intent at a time.
 */
package com.mimevan.android.common.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.mimevan.android.common.app.BaseApplication;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private static final String[] scopes = { "global" };

    public RegistrationIntentService() {
        // IntentService uses this name for its worker thread.
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            // getToken blocks on network I/O, which is allowed here because onHandleIntent runs
            // off the main thread.
            String token = instanceID.getToken(
                    BaseApplication.getConfig().gcmConfig.senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

            Log.i(TAG, "GCM Registration Token received");

            // If notifying Facebook throws, the catch below skips storeToken as well.
            notifyFacebook(token);

            storeToken(token);
        } catch (Exception e) {
            Log.d(TAG, "Failed to complete token refresh", e);
        }
    }

    /**
     * AppEventsLogger is given the token while holding this service's monitor.
     */
    private void notifyFacebook(String token) {
        // Notify Facebook
        synchronized (this){
            Log.i(TAG, "GCM Registration Token facebook notified");
            AppEventsLogger.setPushNotificationsRegistrationId(token);
        }

    }


    private void storeToken(String token) {

    }
}
