package com.mimevan.plus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.android.common.activities.LaunchActivity;
import com.mimevan.android.common.location.LoginController;
import com.mimevan.stubs.engine.EngineCore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as its user does: from the launcher, through the screens it opens, against the
 * engine stand-in (reset before each test).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetEngine() {
        EngineCore.reset();
    }

    /**
     * Robolectric gives each test a new application but keeps static state: the process-wide
     * LoginController is made anew for this test's application, as a new process would make it.
     */
    @Before
    public void newLoginController() throws Exception {
        Method create = LoginController.class.getDeclaredMethod("createInstance");
        Method initialize = LoginController.class.getDeclaredMethod("initialize");
        Field instance = LoginController.class.getDeclaredField("instance");
        create.setAccessible(true);
        initialize.setAccessible(true);
        instance.setAccessible(true);
        instance.set(null, initialize.invoke(create.invoke(null)));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from the launcher and returns the screen it lands on. */
    protected Activity launch() {
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        idle();
        grantRequestedPermissions(launcher);
        return follow(launcher);
    }

    /** Signs in from the app's start through the sign-in form and returns the main screen. */
    protected Activity signIn(String username, String password) {
        Activity login = launch();
        click(login, R.id.btn_sign_in);
        type(login, R.id.username, username);
        type(login, R.id.password, password);
        click(login, R.id.btn_sign_in);
        return follow(login);
    }

    /** Answers a pending permission request as a user who allows it. */
    protected static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            idle();
        }
    }

    /** Starts the activity that {@code from} started last, if any, and returns it (else {@code from}). */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return from;
        }
        return start(next);
    }

    protected static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends View> T view(Activity activity, int id) {
        T view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on " + activity);
        }
        return view;
    }

    protected static void type(Activity activity, int id, String text) {
        TextView field = view(activity, id);
        field.setText(text);
    }

    protected static void click(Activity activity, int id) {
        view(activity, id).performClick();
        idle();
    }

    /** Every text the screen shows, in order. */
    protected static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The dialog on screen, or null. */
    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
