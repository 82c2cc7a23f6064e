/*
 * Handles an incoming intent once and then closes. If the intent has a notification extra, the
 * whole intent goes to the tracker's deep-link queue. Otherwise, if it has a data URI, that URI is
 * given as a string to a new ScreenOpener. Any other intent is logged as an error.
 */
package com.mimevan.plus.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.plus.analytics.ScreenOpener;
import com.mimevan.plus.analytics.TrackerHolder;

@SuppressLint("Registered")
public class BaseDeepLinkActivity extends AppCompatActivity {

    private static final Class<?> TAG = BaseDeepLinkActivity.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        if (intent != null) {
            Uri data = intent.getData();
            Bundle extras = intent.getExtras();
            // The extra is checked first, so a notification intent that also has a URI is queued
            // rather than opened directly.
            if (extras != null && extras.containsKey("notification")) {
                TrackerHolder.getTracker2().queueDeepLink(intent);
            } else if (data != null) {
                // The ScreenOpener instance is not kept. Its constructor receives only the URI
                // string.
                new ScreenOpener(data.toString());
            } else {
                AppLog.logError(TAG, "Wrong intent (data is null) = " + getIntent());
            }
        } else {
            AppLog.logError(TAG, "Intent is null");
        }

        // This activity only dispatches the link or notification and never shows UI
        finish();
    }

}
