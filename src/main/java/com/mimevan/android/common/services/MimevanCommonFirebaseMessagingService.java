/*
 * Turns each incoming push message into a system notification. onMessageReceived logs the sender
 * and data, then copies the string data map into a Bundle. It builds an intent to the app's main
 * activity that carries that Bundle under "push", and posts a notification whose title and text
 * come from the "title" and "body" data keys. Every notification uses the same id, so a new
 * message replaces one that is still shown.
 */
package com.mimevan.android.common.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;

import java.util.Map;

public class MimevanCommonFirebaseMessagingService extends FirebaseMessagingService {

    private static final Class<?> logTag = MimevanCommonFirebaseMessagingService.class;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        AppLog.logDebug(logTag, "GCM message received from " + remoteMessage.getFrom() +
                " with data: " + remoteMessage.getData());

        Bundle extras = new Bundle();

        // Each data entry is copied as a string, so the opened activity gets every key of the
        // message, not just title and body.
        for (Map.Entry<String, String> entry: remoteMessage.getData().entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }

        final Context context = getApplicationContext();
        // The activity is launched from the application context rather than from an activity,
        // which requires FLAG_ACTIVITY_NEW_TASK.
        Intent notifyIntent = new Intent(context, BaseApplication.getAppHooks().getMainActivity())
                .setAction(Intent.ACTION_VIEW)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("push", extras);

        String title = extras.getString("title");
        String body = extras.getString("body");

        // A missing title gives an empty title and a missing body gives "Hello world". With
        // request code 0 and FLAG_UPDATE_CURRENT, a pending intent that already exists keeps its
        // identity but takes the extras of the latest message.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(BaseApplication.getConfig().iconRes)
                .setContentTitle(title == null ? "" : title)
                .setContentText(body == null ? "Hello world" : body)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, notifyIntent, PendingIntent.
                        FLAG_UPDATE_CURRENT));

        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = builder.build();

        // The fixed id makes each notify call update the one notification instead of stacking new
        // ones.
        notificationManager.notify(0x7b, notification);
    }
}
