/*
 * Delivers broadcasts to subclasses only while the attached fragment is resumed. Otherwise it
 * keeps the latest intent and replays it on the next register call, which also stores the
 * fragment. unregister clears the fragment, so later broadcasts are held rather than delivered.
 */
package com.mimevan.android.common.events;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

public abstract class FragmentReceiver extends BaseBroadcastReceiver {
    private static final String logTag = FragmentReceiver.class.getName();

    private Fragment fragment;
    private Intent pendingIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(logTag, "Received action " + intent);

        if (fragment != null && fragment.isResumed()) {
            Log.v(logTag, "OnSafeReceive " + intent);
            onSafeReceive(context, intent);
        } else {
            // Only one intent is held; a newer one replaces it.
            pendingIntent = intent;
            Log.w(logTag, "Received action with null fragment. Pending intent: " + pendingIntent);
        }
    }

    /**
     * Handles a received intent while the attached fragment is resumed
     */
    public abstract void onSafeReceive(Context context, Intent intent);

    @Override
    public void register(Fragment fragment, String... actions) {
        this.fragment = fragment;
        super.register(fragment, actions);

        if (fragment != null && pendingIntent != null) {
            Intent intent = pendingIntent;
            pendingIntent = null;
            // The replay goes through onReceive, so if the fragment is still not resumed the
            // intent is stored again.
            onReceive(fragment.getContext(), intent);
        }
    }

    @Override
    public void unregister(Fragment fragment) {
        super.unregister(fragment);
        this.fragment = null;
    }
}
