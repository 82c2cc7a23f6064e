/*
 * Shows that remote config values reach the sign-in error dialog only after the app comes back to
 * the foreground. Once start-up work has settled, a 503 on sign-in shows the standard
 * cannot-connect message. The test then sets migration values as config defaults, pauses and
 * resumes the login activity, and expects the migration text on the next 503. The @After method
 * puts the shipped defaults back so later tests in the same process do not see these values.
 */
package com.mimevan.plus.links;

import android.app.Activity;
import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mimevan.plus.R;
import com.mimevan.plus.signin.SessionCase;
import com.mimevan.stubs.engine.EngineCore;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** Remote config: set up with its defaults at the start, fetched when the app comes to the foreground. */
public class RemoteConfigTest extends SessionCase {

    private static final String MIGRATION = "We are moving to new servers until noon.";

    /** Waits for the app's background start-up work (remote config set-up) and its answers. */
    private static void awaitStartUp() throws InterruptedException {
        // Queues a task on the app's background executor and waits up to 10 seconds for it to run,
        // then lets the main looper deliver any answers.
        final CountDownLatch done = new CountDownLatch(1);
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        idle();
    }

    @After
    public void restoreShippedDefaults() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Setting the XML defaults again and activating undoes the map set in the test;
        // FirebaseRemoteConfig.getInstance() is shared across tests.
        config.setDefaults(R.xml.remote_config_defaults);
        config.fetch(0);
        config.activateFetched();
    }

    @Test
    public void migrationMessageFetchedOnForegroundReplacesA503() throws Exception {
        Activity login = launch();
        awaitStartUp();
        click(login, R.id.btn_sign_in);
        // Before any change, the dialog shows the ordinary connection error.
        assertTrue(signInOn503(login).contains(login.getString(R.string.cannot_connect_msg)));

        Map<String, Object> server = new HashMap<>();
        server.put("server_migration_message_enabled", true);
        server.put("server_migration_message", MIGRATION);
        // The migration values go in as defaults. The pause, one second on the looper and the
        // resume stand for leaving the app and returning to it.
        FirebaseRemoteConfig.getInstance().setDefaults(server);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(login);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        instrumentation.callActivityOnResume(login);
        idle();

        assertTrue(signInOn503(login).contains(MIGRATION));
    }

    /** Signs in on the form while the server answers 503; returns the texts of the dialog shown. */
    private static String signInOn503(Activity login) {
        // The 503 is armed before each sign-in attempt, so each call of this helper sets up its
        // own failure.
        EngineCore.get().failNext("account.login", 503, "Service Unavailable");
        type(login, R.id.username, "demo.user");
        type(login, R.id.password, "secret123");
        click(login, R.id.btn_sign_in);
        String shown = dialogText();
        dialog().dismiss();
        return shown;
    }
}
