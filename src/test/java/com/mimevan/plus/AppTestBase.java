/*
 * Base for Robolectric tests that drive the app through its real screens: launch starts
 * LaunchActivity as the launcher would, and follow, start and tap move from screen to screen by
 * starting whatever the last screen asked to start. The main looper is run after every action by
 * idle, so posted work and started activities are in place before the next step. Texts, dialogs
 * and links are read from the live view tree, and waitFor mixes real sleeps with main-looper time
 * for work done on other threads.
 */
package com.mimevan.plus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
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
        // createInstance is static; its result receives initialize, and what initialize returns
        // becomes the static instance, replacing the one left by the previous test.
        instance.set(null, initialize.invoke(create.invoke(null)));
    }

    protected static void idle() {
        // Runs the tasks already due on the main looper without moving its clock forward, so
        // delayed messages stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app from the launcher and returns the screen it lands on. */
    protected Activity launch() {
        // setup drives create, start and resume, so the launcher's first work and any permission
        // request happen before idle.
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        idle();
        grantRequestedPermissions(launcher);
        return follow(launcher);
    }

    /** Signs in from the app's start through the sign-in form and returns the main screen. */
    protected Activity signIn(String username, String password) {
        Activity login = launch();
        // Clicked twice: once to reach the form, whose fields are on this same screen, and once to
        // submit it; only then is the next screen followed.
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
            // A new int array is all zeros, which is PERMISSION_GRANTED, so every requested
            // permission reads as allowed.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            idle();
        }
    }

    /** Starts the activity that {@code from} started last, if any, and returns it (else {@code from}). */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second follow sees
        // the one after it; implicit intents without a component are not resolved here, unlike in
        // started.
        if (next == null || next.getComponent() == null) {
            return from;
        }
        return start(next);
    }

    protected static Activity start(Intent intent) {
        try {
            // The class is loaded from the component name, so the intent must be explicit; a name
            // that does not load fails the test.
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
            // The resource entry name keeps the failure readable, for example "no view username
            // on" the activity.
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on " + activity);
        }
        return view;
    }

    protected static void type(Activity activity, int id, String text) {
        TextView field = view(activity, id);
        // setText writes the field directly; no key events are sent.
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
        // GONE and INVISIBLE both stop the walk, so the children of a hidden parent never appear.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; the order is depth first, a parent before its children.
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
        // Robolectric keeps the latest dialog after it is dismissed, hence the isShowing check.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Every text the dialog on screen shows, in order (fails when no dialog shows). */
    protected static List<String> dialogTexts() {
        Dialog dialog = dialog();
        assertNotNull("no dialog", dialog);
        return texts(dialog.getWindow().getDecorView());
    }

    /** The dialog's texts on one line, for checks by part and for failure messages. */
    protected static String dialogText() {
        return dialogTexts().toString();
    }

    /** Presses the action button of the dialog on screen. */
    protected static void press(DialogAction action) {
        ((MaterialDialog) dialog()).getActionButton(action).performClick();
        idle();
    }

    /** Presses the button of the dialog on screen that shows the text. */
    protected static void press(String button) {
        tap(dialog().getWindow().getDecorView(), button);
    }

    /** The last shown view in the tree that shows the text (list rows come after the toolbar), or null. */
    protected static View find(View root, String text) {
        // A TextView matches when its whole text equals the argument and it is shown, which also
        // needs all its ancestors visible.
        View found = root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown() ? root : null;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View inner = find(((ViewGroup) root).getChildAt(i), text);
            // A later match replaces an earlier one, so with a toolbar title and a list row both
            // showing the text, the row, coming later in the tree, is returned.
            found = inner != null ? inner : found;
        }
        return found;
    }

    /** Taps the row or button showing the text (a list row through its list). */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        // Climbs from the text to the first ancestor that takes clicks; a row inside an
        // AdapterView takes none, so its list performs an item click at the row's position
        // instead.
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

    /** Taps the row or button showing the text on the screen. */
    protected static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the link with this label in the summary's notice. */
    protected static void link(Activity summary, String label) {
        TextView notice = view(summary, R.id.notice_status);
        Spanned text = (Spanned) notice.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // The label must equal the span's covered text exactly; the first matching span is
            // clicked with the notice as its view.
            if (label.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) {
                span.onClick(notice);
                idle();
                return;
            }
        }
        throw new AssertionError("no link " + label + " in " + text);
    }

    /** The intent started last, with the activity that the manifest gives its action filled in. */
    protected static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // An implicit intent is given the class the package manager resolves it to; the intent is
        // returned, not started, and stays implicit when nothing resolves.
        if (next != null && next.getComponent() == null) {
            ResolveInfo target = from.getPackageManager().resolveActivity(next, 0);
            if (target != null) {
                next.setClassName(target.activityInfo.packageName, target.activityInfo.name);
            }
        }
        return next;
    }

    /** Hands the result the started activity set to the one that started it for a result. */
    protected static void returnResult(Activity from, Intent request, Activity finished) {
        // The result code and data are read from the finished activity's shadow and delivered to
        // from as the result of that request.
        shadowOf(from).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Sleeps the test's thread while the app's worker threads run. */
    protected static void rest(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Lets the app's worker threads run and their answers arrive on the main thread until done, for at
     * most 20 s (real time and main-thread clock alike); says whether it is done.
     */
    protected static boolean waitFor(BooleanSupplier done) {
        // 200 rounds of 100 ms make the 20 s; each round sleeps in real time so other threads run,
        // then moves the main-looper clock 100 ms so their posted answers and due delayed tasks
        // run.
        for (int i = 0; i < 200; i++) {
            if (done.getAsBoolean()) {
                return true;
            }
            rest(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // One last check after the final round, so an answer arriving in it still counts.
        return done.getAsBoolean();
    }

    /** Waits (the summary polls every 2 s on a worker thread) until the screen shows the text. */
    protected static void await(Activity activity, String text) {
        // At the summary's 2 s polling, about ten polls fit into waitFor's 20 s.
        if (!waitFor(() -> texts(activity).contains(text))) {
            throw new AssertionError("no " + text + " in " + texts(activity));
        }
    }

    /** Taps Recharge on the main screen and returns the screen it opens (the main screen when it opens none). */
    protected static Activity tapRecharge(Activity main) {
        click(main, R.id.recharge);
        // follow returns main itself when no activity started, so the caller gets the main screen
        // back in that case.
        return follow(main);
    }

    /** Dials the number on the main screen, picks the amount and taps "Go to payment": the saved-card screen. */
    protected static Activity paymentScreen(Activity main, String number, String amount) {
        type(main, R.id.dialer_number, number);
        Activity amounts = tapRecharge(main);
        // The amount is tapped by its shown text; the amounts screen then starts the payment
        // screen, which is followed.
        tap(amounts, amount);
        Activity payment = follow(amounts);
        // The click stays on the payment screen, which is the activity returned.
        click(payment, R.id.continue_recharge);
        return payment;
    }

    /** Recharges the number with the amount paid by the saved card; returns the summary once it shows success. */
    protected static Activity rechargeWithSavedCard(Activity main, String number, String amount) {
        Activity payment = paymentScreen(main, number, amount);
        // The saved card is picked by the label its row shows.
        tap(payment, "•••• 3331");
        click(payment, R.id.menu_pay);
        Activity summary = follow(payment);
        // await polls until the summary shows success and fails the test after waitFor's 20 s.
        await(summary, "Recharge successful");
        return summary;
    }
}
