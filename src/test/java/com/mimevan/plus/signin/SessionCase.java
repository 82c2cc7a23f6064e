/*
 * Helpers shared by the sign-in tests: emptying the queue of started activities, so a later check
 * sees only new starts, and reading the class of the fragment in a container.
 */
package com.mimevan.plus.signin;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mimevan.plus.AppTestBase;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the sign-in and link tests: activities started so far forgotten, the fragment a screen shows.
 */
public abstract class SessionCase extends AppTestBase {

    /** Forgets the activities started so far. */
    protected static void clearStarted(Activity any) {
        // Each call takes one queued intent off the queue; looping until null empties it.
        while (shadowOf(any).getNextStartedActivity() != null) {
            // drop
        }
    }

    /** The fragment shown in the activity's content (not the drawer), by its class. */
    protected static Class<?> shown(Activity activity, int containerId) {
        // Casts to FragmentActivity, so the activity must use the support fragment manager; an
        // empty container gives null.
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(containerId);
        return fragment == null ? null : fragment.getClass();
    }
}
