/*
 * Sequences an activity's start-up around API initialization and runtime permissions, then hands
 * control to the subclass hook initialize(). onCreate takes one of four paths. Without auth, it
 * initializes the API and calls initialize() at once. With auth and the API already up, it only
 * calls initialize(). Otherwise it collects the missing location and storage permissions, and
 * either requests them, leaving initApi() and initialize() to onRequestPermissionsResult, or runs
 * both directly when nothing is missing. Subclasses override isAuthRequired() and initialize(),
 * and read wasRestored.
 */
package com.mimevan.android.common.activities;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.views.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity3 extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final Class<?> TAG = BaseActivity3.class;
    /**
     * True when onCreate received a saved state on the path that requests permissions; it is set
     * nowhere else, so on every other path it keeps its default false.
     */
    protected boolean wasRestored;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logDebug(TAG, "onCreate(), class = " + getClass().getName());
        if (!isAuthRequired()) {
            BaseApplication.getInstance().initApi();
            initialize();
        }
        else {
            if (!BaseApplication.getInstance().isApiInitialized()) {
                List<String> permissionsToCheck = new ArrayList<>();

                AppHelper.addPermissionIfMissing(this, permissionsToCheck, Manifest.permission.ACCESS_FINE_LOCATION);
                AppHelper.addPermissionIfMissing(this, permissionsToCheck, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (!permissionsToCheck.isEmpty()) {
                    wasRestored = (savedInstanceState != null);
                    // The blurred login background is shown while the system permission dialog is
                    // up, before initialize() has built any content.
                    setBlurredBackground();
                    AppLog.logDebug(TAG, "onCreate(), requestPermissions");
                    // The result callback for request code 125 ignores the grant results, so
                    // initialization goes on whether or not the user grants anything.
                    ActivityCompat.requestPermissions(this, permissionsToCheck.toArray(new String[permissionsToCheck.size()]), 125);
                }
                else {
                    AppLog.logDebug(TAG, "onCreate(), initApi");
                    BaseApplication.getInstance().initApi();
                    initialize();
                }
            }
            else {
                AppLog.logDebug(TAG, "onCreate(), continueOnCreate");
                initialize();
            }
        }
    }

    protected void setBlurredBackground() {
        Window window = getWindow();
        if (window != null) {
            // Resolves the theme attribute loginScreenBgBlurred to a drawable resource id for the
            // current theme; with no window, nothing changes.
            window.setBackgroundDrawableResource(ViewUtils.resolveThemeResource(this, AppResources.AttrIds.loginScreenBgBlurred));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This runs only for request code 125, for every answer. initApi() does real work only on its
        // first call, so a repeated callback is harmless to it.
        if (requestCode == 125) {
            BaseApplication.getInstance().initApi();
            initialize();
        }
    }

    /**
     * Hook that runs once API start-up has been attempted; it is empty here.
     */
    protected void initialize() {}

    protected boolean isAuthRequired() {
        return true;
    }
}
