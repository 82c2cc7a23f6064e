/*
 * Sends and receives in-process broadcasts through LocalBroadcastManager. All of the static
 * sendBroadcast overloads end in the Intent-plus-Bundle form, which merges the extras and sends on
 * the application instance. register and unregister attach this receiver for a set of actions. A
 * lock and a registered flag keep one receiver from being registered twice: a second register call
 * is ignored until unregister clears the flag, so actions passed to it are not added.
 */
package com.mimevan.android.common.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.mimevan.android.common.app.BaseApplication;

import java.util.Arrays;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {
    private static final String logTag = BaseBroadcastReceiver.class.getName();
    private final Object lock = new Object();
    private boolean registered;

    public static void sendBroadcast(@NonNull String action, Bundle extras) {
        sendBroadcast(new Intent(action), extras);
    }

    public static void sendBroadcast(@NonNull String action) {
        sendBroadcast(new Intent(action));
    }

    public static void sendBroadcast(@NonNull Intent intent) {
        sendBroadcast(intent, null);
    }

    /**
     * Puts code and reason under the keys "CODE" and "REASON" so receivers can read them back from
     * the extras.
     */
    public static void sendBroadcast(@NonNull String action, int code, String reason) {
        Bundle extras = new Bundle();
        extras.putInt("CODE", code);
        extras.putString("REASON", reason);
        sendBroadcast(action, extras);
    }

    public static void sendBroadcast(@NonNull Intent intent, Bundle extras) {
        String action = intent.getAction();
        Log.v(logTag, "Sent broadcast " + action + " extras "+extras);
        if (extras != null) {
            intent.putExtras(extras);
        }
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
    }


    /**
     * Registers against the fragment's activity; for a fragment that is not attached the activity
     * is null, and the register call then does nothing.
     */
    public void register(Fragment fragment, String... actions) {
        if (fragment != null) {
            register(fragment.getActivity(), actions);
        }
    }

    public void register(Context context, String... actions) {
        synchronized (lock) {
            if (context != null && !registered) {
                Log.d(logTag, "Registering: " + Arrays.toString(actions));

                IntentFilter groupFilter = new IntentFilter();
                for (String action : actions) {
                    groupFilter.addAction(action);
                }
                LocalBroadcastManager.getInstance(context).registerReceiver(this, groupFilter);

                registered = true;
            }
        }
    }


    public void unregister(Fragment fragment) {
        if (fragment != null) {
            unregister(fragment.getActivity());
        }
    }
    /**
     * The registered flag is cleared only if unregisterReceiver returns without throwing
     * IllegalArgumentException.
     */
    public void unregister(Context context) {
        synchronized (lock) {
            if (context != null) {
                try {
                    Log.d(logTag, "Unregistering");
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                    registered = false;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
