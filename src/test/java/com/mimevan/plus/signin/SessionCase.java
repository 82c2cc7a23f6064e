package com.mimevan.plus.signin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mimevan.plus.AppTestBase;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the sign-in and link tests: intents started by action resolved as the device does.
 */
public abstract class SessionCase extends AppTestBase {

    /** The intent started last, with the activity that the manifest gives it filled in. */
    protected static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next != null && next.getComponent() == null) {
            ResolveInfo target = from.getPackageManager().resolveActivity(next, 0);
            if (target != null) {
                next.setClassName(target.activityInfo.packageName, target.activityInfo.name);
            }
        }
        return next;
    }

    /** Forgets the activities started so far. */
    protected static void clearStarted(Activity any) {
        while (shadowOf(any).getNextStartedActivity() != null) {
            // drop
        }
    }

    /** The fragment shown in the activity's content (not the drawer), by its class. */
    protected static Class<?> shown(Activity activity, int containerId) {
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(containerId);
        return fragment == null ? null : fragment.getClass();
    }
}
