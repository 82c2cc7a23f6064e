/*
 * Checks the app's start. Launching reaches the login screen with the engine initialized and the
 * registration service started. Other tests cover pausing and resuming through the lifecycle, a
 * location fix, the fallback for an unlisted language, a launcher set as the login screen, and the
 * move of old data folders. Engine state is read from EngineCore's fields after the main looper is
 * idled. The folder test waits for a background migration by polling for the old folder and for a
 * thread whose stack is inside migrateOldData.
 */
package com.mimevan.plus.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.mimevan.android.common.activities.LaunchActivity;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.services.RegistrationIntentService;
import com.mimevan.plus.AppTestBase;
import com.mimevan.plus.R;
import com.mimevan.plus.activities.LoginActivity_;
import com.mimevan.stubs.engine.EngineCore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: launcher, engine start, welcome screen, lifecycle, location, locale, old folders. */
public class StartTest extends AppTestBase {

    @Test
    public void startsEngineAndShowsWelcomeWhoseButtonsOpenSignInAndJoin() {
        Activity welcome = launch();

        assertTrue(welcome instanceof LoginActivity_);
        assertTrue(EngineCore.get().initialized);
        assertTrue(texts(welcome).containsAll(Arrays.asList("Sign in", "Join")));
        // startedServices empties the application's started-service queue, so this is the only
        // check in the test that can see those starts.
        assertTrue(startedServices(welcome).contains(RegistrationIntentService.class.getName()));

        click(welcome, R.id.btn_sign_in);
        // The username and password fields are looked up after the tap, which checks that the
        // sign-in form opened.
        view(welcome, R.id.username);
        view(welcome, R.id.password);

        // Back returns to the welcome screen, so Join can be tapped next.
        welcome.onBackPressed();
        idle();
        click(welcome, R.id.btn_join);
        view(welcome, R.id.etFullName);
        view(welcome, R.id.etEmail);
    }

    @Test
    public void goingToBackgroundPausesEngineAndComingBackResumesIt() {
        // The launcher is built directly rather than through launch, so the test holds the login
        // screen's ActivityController and can drive its lifecycle.
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        grantRequestedPermissions(launcher);
        // The login screen is built from the intent the launcher started once permissions were
        // granted.
        ActivityController<?> welcome = Robolectric.buildActivity(LoginActivity_.class,
                shadowOf(launcher).getNextStartedActivity()).setup();
        idle();

        welcome.pause().stop();
        // Advances the looper 1 s after stop, so any delayed pause work has run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(EngineCore.get().paused);

        welcome.start().resume();
        idle();
        assertFalse(EngineCore.get().paused);
    }

    @Test
    public void aLocationFixReachesTheEngine() {
        launch();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.5);
        fix.setLongitude(2.25);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow location manager hands the fix to its listeners; the engine receives latitude
        // and longitude as floats, compared exactly.
        shadowOf(manager).simulateLocation(fix);
        idle();

        assertArrayEquals(new float[] {48.5f, 2.25f}, EngineCore.get().location, 0f);
    }

    @Test
    @Config(qualifiers = "de")
    public void anUnlistedDeviceLanguageGivesEnglish() {
        Activity welcome = launch();

        assertEquals("en", welcome.getResources().getConfiguration().locale.getLanguage());
        assertEquals("en", EngineCore.get().language);
    }

    @Test
    public void whenTheLoginScreenIsTheLauncherItselfTheLoginActionOpensTheLoginScreen() {
        // With the launcher set as the login activity, it starts the login action instead of
        // itself, and the package manager resolves that action to the login screen.
        BaseApplication.getInstance().setLoginActivity(LaunchActivity.class);
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        grantRequestedPermissions(launcher);

        Intent next = shadowOf(launcher).getNextStartedActivity();
        // The started intent is implicit and carries only the configured login action.
        assertEquals(BaseApplication.getConfig().loginAction, next.getAction());
        ResolveInfo target = launcher.getPackageManager().resolveActivity(next, 0);
        assertEquals(LoginActivity_.class.getName(), target.activityInfo.name);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void oldDataFoldersMoveToTheNewLayoutAndTheDataFolderStays() throws Exception {
        // the host device has no external storage mounted: the app's folders are under its files dir
        File oldRoot = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Mimevan");
        // Old logs and recordings are written with known contents, so the move can be checked byte
        // for byte.
        File oldLog = new File(oldRoot, "logs/old.log");
        File oldRecording = new File(oldRoot, "recordings/old.wav");
        oldLog.getParentFile().mkdirs();
        oldRecording.getParentFile().mkdirs();
        Files.write(oldLog.toPath(), "earlier run".getBytes());
        Files.write(oldRecording.toPath(), "earlier call".getBytes());

        launch();
        File moved = new File(BaseApplication.getApiInitializer().getLogsFolder(), "old.log");
        File movedRecording = new File(BaseApplication.getApiInitializer().getRecordingsFolder(), "old.wav");
        // Polls up to 50 times, every 100 ms, for at most 5 s in all, until the old recordings
        // folder is gone and no thread is still migrating.
        for (int i = 0; i < 50 && (oldRecording.getParentFile().exists() || migrating()); i++) {
            Thread.sleep(100);
        }

        assertFalse(oldLog.getParentFile().exists());
        assertFalse(oldRecording.getParentFile().exists());
        assertEquals("earlier run", new String(Files.readAllBytes(moved.toPath())));
        assertEquals("earlier call", new String(Files.readAllBytes(movedRecording.toPath())));
        // The data folder the engine was given exists as a directory once the migration is done.
        assertTrue(new File(EngineCore.get().dataFolder).isDirectory());
    }

    /** Whether the start's migration of old folders is still running. */
    private static boolean migrating() {
        // Scans every live thread's stack for a frame of migrateOldData; the method name alone is
        // matched, whatever its class.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getMethodName().equals("migrateOldData")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The classes of the app's own services started so far. */
    private static List<String> startedServices(Activity activity) {
        List<String> started = new ArrayList<>();
        // Empties the queue of started services, skipping implicit intents, which have no
        // component.
        for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent() != null) {
                started.add(i.getComponent().getClassName());
            }
        }
        return started;
    }
}
