package com.mimevan.plus.signin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.android.common.location.LoginController;
import com.mimevan.plus.AppTestBase;

import org.junit.Before;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the sign-in and link tests: intents started by action resolved as the device does,
 * and the process-wide LoginController pointed at this test's preferences (the test JVM keeps
 * one LoginController across tests, each of which has a new application).
 */
public abstract class SessionCase extends AppTestBase {

    @Before
    public void bindLoginControllerToThisApp() throws Exception {
        Field prefs = LoginController.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(LoginController.getInstance(), UserPreferences.getInstance());
    }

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
