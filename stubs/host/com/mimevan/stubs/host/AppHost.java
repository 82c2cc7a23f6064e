/*
 * Stand-in for the device that hosts the app: Robolectric runs the app as a launcher would start
 * it, follows the activities it starts and prints what the screen it lands on shows.
 * Started by the README's start command (mvn test -Dtest=AppHost); not a test.
 */
package com.mimevan.stubs.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.android.common.activities.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        System.out.println("started " + activity.getClass().getName());
        for (int hops = 0; hops < 10; hops++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            grantRequestedPermissions(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Each start is built as a new activity and brought to resumed, while the one before
            // it is never paused or stopped, unlike on a device, where the system moves it to the
            // back.
            activity = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("started " + type.getName());
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        print(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            root = dialog.getWindow().getDecorView();
            print(root);
        }
        File out = new File(System.getProperty("host.screenshot", "target/screen.png"));
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        }
    }

    /** Answers a permission request as a user who allows it. */
    private static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            System.out.println("granted " + String.join(", ", request.requestedPermissions));
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            // new int[n] is all zeros, which is PackageManager.PERMISSION_GRANTED for every
            // permission, so each request is granted without a prompt; on a device the system
            // would show its permission dialog and report what the user chose.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String kind = view instanceof android.widget.Button ? "button" : view instanceof android.widget.EditText ? "field" : "text";
            System.out.println("  " + kind + ": " + ((TextView) view).getText());
        } else if (view instanceof android.widget.EditText) {
            System.out.println("  field: (" + ((TextView) view).getHint() + ")");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
