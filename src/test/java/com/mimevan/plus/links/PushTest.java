/*
 * Checks the two push paths. A data message handed to the messaging service must post exactly one
 * notification. Tapping it must open MainActivity_ with the message in a push bundle and land on
 * the recharge screen. Launching the first screen must start RegistrationIntentService. Once the
 * test runs that service itself, it polls the App Events logger's stored registration id until it
 * equals the instance ID token.
 */
package com.mimevan.plus.links;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.firebase.messaging.RemoteMessage;
import com.mimevan.android.common.services.MimevanCommonFirebaseMessagingService;
import com.mimevan.android.common.services.RegistrationIntentService;
import com.mimevan.plus.R;
import com.mimevan.plus.activities.MainActivity_;
import com.mimevan.plus.recharge.RechargeFragmentBinder;
import com.mimevan.plus.signin.SessionCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Push messages and the push token. */
public class PushTest extends SessionCase {

    @Test
    public void pushShowsANotificationWhoseTapOpensTheMainScreen() {
        Activity main = signIn("demo.user", "secret123");
        // Cleared so that the only start checked afterwards is the one from the notification tap.
        clearStarted(main);

        // Built and created by Robolectric, then given the message directly instead of through the
        // messaging library.
        MimevanCommonFirebaseMessagingService service = Robolectric.buildService(MimevanCommonFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("mimevan-plus@gcm.localhost")
                .addData("title", "Weekend deal").addData("body", "Double credit on every recharge").build());

        List<Notification> posted = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Weekend deal", shadowOf(posted.get(0)).getContentTitle().toString());
        assertEquals("Double credit on every recharge", shadowOf(posted.get(0)).getContentText().toString());

        // getSavedIntent returns the intent the PendingIntent wraps, so the tap can be started
        // without the notification system.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity_.class.getName(), tap.getComponent().getClassName());
        Bundle push = tap.getBundleExtra("push");
        assertEquals("Weekend deal", push.getString("title"));
        assertEquals(RechargeFragmentBinder.class, shown(start(tap), R.id.left_container));
    }

    @Test
    public void firstScreenRegistersForPushAndHandsTheTokenOn() throws Exception {
        Activity welcome = launch();
        Intent registration = null;
        // Drains every service started during launch and keeps the last registration request; all
        // other services are skipped.
        for (Intent intent; (intent = shadowOf(welcome.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(RegistrationIntentService.class.getName())) {
                registration = intent;
            }
        }
        assertNotNull("registration not started", registration);

        RegistrationIntentService service = Robolectric.buildService(RegistrationIntentService.class, registration).create().get();
        // onStartCommand is called explicitly because building and creating the service only runs
        // onCreate.
        service.onStartCommand(registration, 0, 1);
        // The token the service should have obtained, fetched with the same sender and scope for
        // comparison.
        String expected = InstanceID.getInstance(welcome).getToken("mimevan-plus", GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

        // The getter is not public, so it is reached by reflection; invoke(null) works because it
        // is static.
        Method handedOn = Class.forName("com.facebook.appevents.AppEventsLogger").getDeclaredMethod("getPushNotificationsRegistrationId");
        handedOn.setAccessible(true);
        // The value is polled rather than read once: up to 100 checks 50 ms apart, about 5
        // seconds, before the final assert.
        for (int i = 0; i < 100 && !expected.equals(handedOn.invoke(null)); i++) {
            Thread.sleep(50);
        }
        assertEquals(expected, handedOn.invoke(null));
    }
}
