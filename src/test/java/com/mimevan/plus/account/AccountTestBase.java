/*
 * Adds to AppTestBase what the account tests need: focus moves that run a field's focus-change
 * handling, reading a field's error text, and starting activities from intents the way the
 * manifest routes them, including links opened from outside the app.
 */
package com.mimevan.plus.account;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.mimevan.plus.AppTestBase;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the account tests: fields left, their errors, links opened as the system routes them. */
abstract class AccountTestBase extends AppTestBase {

    /** Moves the focus from one field to the next, as a user leaving the first one. */
    static void leave(Activity a, int from, int to) {
        view(a, from).requestFocus();
        // Focusing the second field takes focus from the first, so its focus-change handling runs;
        // idle then runs whatever that posted.
        view(a, to).requestFocus();
        idle();
    }

    static String error(Activity a, int id) {
        CharSequence error = ((TextView) view(a, id)).getError();
        // Null means the field shows no error.
        return error == null ? null : error.toString();
    }

    /** Starts what the manifest routes the intent to (as the system does for links and actions). */
    static Activity route(Intent intent) {
        ResolveInfo target = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("nothing handles " + intent, target);
        // The intent is copied with the resolved class, so the caller's intent stays implicit.
        return start(new Intent(intent).setClassName(target.activityInfo.packageName, target.activityInfo.name));
    }

    /** Opens a link from a mail. */
    static Activity open(String link) {
        // With BROWSABLE, only filters that accept links from a browser or mail match.
        return route(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE));
    }

    /** The activity that {@code from} started next, resolved through the manifest. */
    static Activity next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        return route(next);
    }
}
