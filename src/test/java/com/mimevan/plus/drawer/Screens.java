package com.mimevan.plus.drawer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mimevan.plus.AppTestBase;
import com.mimevan.plus.R;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What a user does on the drawer and list screens: taps by text, opens the drawer, follows screens. */
public abstract class Screens extends AppTestBase {

    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row or button showing the text (a list row through its list). */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        while (!view.isClickable() && !view.hasOnClickListeners()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Lets animations run to their end, as the frames of a device would. */
    static void settle(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer(activity).computeScroll();
        idle();
    }

    static DrawerLayout drawer(Activity main) {
        return view(main, R.id.drawer_layout);
    }

    /** Opens the drawer with the toolbar's menu button. */
    protected static View openDrawer(Activity main) {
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

    /** What {@code from} started last (permission requests skipped), or null. */
    public static Intent started(Activity from) {
        Intent next;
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
