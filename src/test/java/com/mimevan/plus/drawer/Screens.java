/*
 * Shared helpers for tests that sign in and move through the main screen. settle drives the main
 * looper and the drawer's scroll so the drawer reaches its final state, and openDrawer and
 * drawerOpen build on it. screen reads the fragment in the content container. started and opened
 * follow the intent a screen fired into the next activity.
 */
package com.mimevan.plus.drawer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.mimevan.plus.AppTestBase;
import com.mimevan.plus.R;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What a user does on the drawer and list screens: opens the drawer, follows the screens it opens. */
public abstract class Screens extends AppTestBase {

    /** Lets animations run to their end, as the frames of a device would. */
    static void settle(Activity activity) {
        // Advancing the clock one second lets posted animation steps run. computeScroll then moves
        // the DrawerLayout toward its settled position, and the final idle runs whatever that
        // posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer(activity).computeScroll();
        idle();
    }

    static DrawerLayout drawer(Activity main) {
        return view(main, R.id.drawer_layout);
    }

    /** Opens the drawer with the toolbar's menu button. */
    protected static View openDrawer(Activity main) {
        // Settling first lets the drawer start from a resting state before the home click.
        settle(main);
        shadowOf(main).clickMenuItem(android.R.id.home);
        settle(main);
        if (!drawerOpen(main)) {
            throw new AssertionError("drawer did not open");
        }
        return view(main, R.id.left_drawer);
    }

    static boolean drawerOpen(Activity main) {
        return drawer(main).isDrawerOpen(GravityCompat.START);
    }

    /** The fragment shown beside the drawer. */
    protected static Fragment screen(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.left_container);
    }

    /** What {@code from} started last (permission requests skipped, the action left unresolved), or null. */
    public static Intent started(Activity from) {
        Intent next;
        // Drains started intents until one names a component or carries data. An empty queue ends
        // the loop with null, which opened() passes straight on to start().
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && next.getComponent() == null && next.getData() == null);
        return next;
    }

    /** Starts the screen that {@code from} opened. */
    public static Activity opened(Activity from) {
        return start(started(from));
    }
}
