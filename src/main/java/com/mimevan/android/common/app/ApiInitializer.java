/*
 * Starts the Phone API once per process and then brings up the side services around it.
 * initialize2 stores the application context and builds AppSettings from AppConfig, LocaleHelper,
 * display metrics, the package version and the data and logs folders. It then registers a
 * config-load callback, initializes Phone, asks for a location fix, registers ForegroundTracker
 * and marks itself initialized. Last, it starts a thread that moves logs and recordings from the
 * old folder layout into the current one. The folder and version helpers all read the context
 * field, so they depend on initialize2 having stored it.
 */
package com.mimevan.android.common.app;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.location.LocationTracker;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.api.AppSettings;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.Phone;
import com.mimevan.api.phone.logger.AndroidLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ApiInitializer {
    private static final Class<?> TAG = ApiInitializer.class;

    /**
     * Becomes true only after Phone is initialized and the location and lifecycle steps have run;
     * it stays false when native setup throws UnsatisfiedLinkError.
     */
    private boolean initialized = false;
    private Context context;

    public synchronized void initialize2(@NonNull Application application) {
        // The context is stored on every call, even a repeated one that only logs an error, so the
        // folder getters keep working.
        context = application.getApplicationContext();

        if (initialized) {
            AppLog.logError(TAG, "Already initialized");
        }
        else {
            try {
                // An UnsatisfiedLinkError from this or any later call in the block skips the rest,
                // including the migration thread, and leaves initialized false; other throwables
                // propagate to the caller.
                Phone.setAndroidContext(context);
                final AppConfig appConfig = BaseApplication.getConfig();
                final LocaleHelper localeHelper = BaseApplication.getLocaleHelper();

                // A logger is handed to the API only when the config's enabled flag is set;
                // otherwise the argument is null.
                AndroidLogger phoneLogger = appConfig.enabled ? new AndroidLogger() : null;
                DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                int screenWidth = displayMetrics.widthPixels;
                int screenHeight = displayMetrics.heightPixels;
                // Both languages pass through normalizeLanguage, so a legacy code such as "iw"
                // reaches AppSettings as "he".
                String appLanguage = localeHelper.normalizeLanguage(localeHelper.getAppLocale().getLanguage());
                String deviceLanguage = localeHelper.normalizeLanguage(localeHelper.getDeviceLocale().getLanguage());

                int colorDepth = 32;
                // Building these settings has side effects: getDataFolder creates its directory if
                // it is missing, and getLogsFolder passes its path to ViewUtils.ensureDirectory.
                AppSettings settings = new AppSettings(
                        getDataFolder(),
                        getLogsFolder(),
                        getAppVersion(),
                        appConfig.userAgentName,
                        appConfig.platform,
                        getUserAgent(),
                        appLanguage,
                        "usd", screenWidth, screenHeight, colorDepth, phoneLogger, deviceLanguage);

                // The callbacks only log: success at debug level, and a failure as an error report
                // with its code and description.
                Phone.instance().setConfigLoadedListener(new AsyncCallback() {
                    @Override
                    public void onSucceeded() {
                        AppLog.logDebug(TAG, "Succeeded post init");
                    }

                    @Override
                    public void onFailed(int errorCode, String description) {
                        AppLog.logErrorReport(TAG, "Failed to post init api error code " + errorCode + " descr "+ description);
                    }
                });

                Phone.instance().initialize(settings);

                initLocation();
                registerActivityCallbacks(application);
                initialized = true;

                // Migration copies and deletes files, so it runs on its own thread and initialize2
                // returns without waiting; that thread still reads the context field and the
                // config.
                Thread migrationThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        migrateOldData();
                    }
                });
                migrationThread.start();

            } catch (UnsatisfiedLinkError e) {
                AppLog.logErrorReport(TAG, "Failed to Set Android Context, ex = " + e.toString());
            }
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    @NonNull
    public String getUserAgent() {
        String language = Locale.getDefault().toString().toLowerCase(Locale.getDefault()).replace("_", "-");
        // Example: with default locale en_US (lowercased and hyphenated to "en-us"), name "App",
        // version "1.2.3", Android 9, model "M1" and build id "ABC", the result is "App/1.2.3
        // (Linux; U; Android 9; en-us; M1 Build/ABC)". The version comes from getAppVersion, which
        // reads the context field.
        return BaseApplication.getConfig().userAgentName + "/" + getAppVersion() +
                " (Linux; U; Android " + Build.VERSION.RELEASE + "; " + language + "; "
                + Build.MODEL + " Build/" + Build.ID + ")";
    }

    @NonNull
    public String getFullUserAgent() {
        // The regex drops everything from the first hyphen of the API version, so "2.5.0-rc1"
        // becomes "2.5.0" and the string ends with " mimevan-api/2.5.0 (<platform>; android)".
        return getUserAgent() + " mimevan-api/" + Phone.instance().version().replaceAll("-.*", "") + " (" + BaseApplication.getConfig().platform + "; android)";
    }

    @NonNull
    public String getLogsFolder() {
        // Gives "<external storage>/Mimevan/<brandFolder>/logs/" when external storage is mounted,
        // and the same path under the internal files dir otherwise. It needs context, so it only
        // works after initialize2 has run.
        String stringPath = "/Mimevan/" + BaseApplication.getConfig().brandFolder + "/logs/";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            stringPath = Environment.getExternalStorageDirectory().getAbsolutePath() + stringPath;
        } else {
            stringPath = context.getFilesDir().getAbsolutePath() + stringPath;
        }
        ViewUtils.ensureDirectory(stringPath);
        return stringPath;
    }

    @NonNull
    public String getRecordingsFolder() {
        // Chooses its root the same way as getLogsFolder, ending in "/recordings/" under the brand
        // folder.
        String stringPath = "/Mimevan/" + BaseApplication.getConfig().brandFolder + "/recordings/";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            stringPath = Environment.getExternalStorageDirectory().getAbsolutePath() + stringPath;
        } else {
            stringPath = context.getFilesDir().getAbsolutePath() + stringPath;
        }
        ViewUtils.ensureDirectory(stringPath);
        return stringPath;
    }

    @NonNull
    private String getDataFolder() {
        String location;
        File dataLocation = null;
        if (context.getFilesDir() != null) {
            String suffix = BaseApplication.getConfig().dataFolderSuffix;
            // Example: files dir "/f" and suffix "/X" give "/f/X/data_file/XDb/".
            dataLocation = new File(context.getFilesDir().getAbsolutePath() + suffix + "/data_file" + suffix + "Db/");
        }
        // The directory is accepted if it exists or mkdirs creates it; a null files dir or a
        // failed mkdirs falls back to the relative path "./". getAbsolutePath drops the trailing
        // slash, so one is added back.
        if (dataLocation != null && (dataLocation.exists() || dataLocation.mkdirs())) {
            location = dataLocation.getAbsolutePath() + "/";
        } else {
            AppLog.logError(TAG, "Data folder could not be created");
            location = "./";
        }
        return location;
    }

    @NonNull
    private String getAppVersion() {
        String version = "0.0.0";
        try {
            // If the package lookup fails, the version stays "0.0.0" and an error report is
            // logged.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.logErrorReport(TAG, "mContext.getPackageName() = " + context.getPackageName(), e);
        }
        return version;
    }

    private void initLocation() {
        // start collecting the device location
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Without the location permission that BaseActivity3 asks for, no fix is requested or read.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                // With enabledOnly false, this list also holds disabled providers, so it is
                // non-empty whenever any provider matches the coarse criteria.
                List<String> enabledProviders = locationManager.getProviders(criteria, false);
                if (enabledProviders != null && !enabledProviders.isEmpty()) {
                    // Requests a single fix; with a null Looper the callback comes on the calling
                    // thread's looper, and the listener forwards the fix to LocationTracker.
                    locationManager.requestSingleUpdate(criteria, new LocationListener() {
                        public void onLocationChanged(Location location)
                        {
                            AppLog.logDebug(TAG, "1. getLatitude = " + location.getLatitude() + ", getLongitude = " + location.getLongitude());
                            LocationTracker.getInstance().updateLocation(location);
                        }
                        public void onProviderDisabled(String provider) {}
                        public void onProviderEnabled(String provider) {}
                        public void onStatusChanged(String provider, int status, Bundle extras) {}
                    }, null);
                }
                // try to obtain cached location
                Location location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                if (location != null) {
                    AppLog.logDebug(TAG, "2. getLatitude = " + location.getLatitude() + ", getLongitude = " + location.getLongitude());
                    LocationTracker.getInstance().updateLocation(location);
                }
            }
        }
        catch (Exception ex) {
            // Any failure here, such as a SecurityException, is only logged at debug level, so API
            // start-up goes on without a location.
            AppLog.logDebug(TAG, "Failed to retrieve device location", ex);
        }

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void registerActivityCallbacks(Application application) {
        // Application lifecycle callbacks exist from API 14, so older devices get no
        // ForegroundTracker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            application.registerActivityLifecycleCallbacks(new ForegroundTracker());
        }
    }

    private void migrateOldData() {
        String dataFolderSuffix = BaseApplication.getConfig().dataFolderSuffix;
        // An empty suffix means there is no old layout to move, so nothing is touched.
        if (TextUtils.isEmpty(dataFolderSuffix)) {
            AppLog.logDebug(TAG, "there are no old path defined");
        }
        else {
            String oldRootPath;
            // The old root uses the same storage choice as the new folders, with the suffix
            // appended directly: suffix "/Old" gives "<external>/Old", or "<files dir>/Old"
            // without mounted storage.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                oldRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + dataFolderSuffix;
            } else {
                oldRootPath = context.getFilesDir().getAbsolutePath() + dataFolderSuffix;
            }

            File oldRootFolder = new File(oldRootPath);
            File logsFolder = new File(oldRootPath + "//logs");
            File recordingsFolder = new File(oldRootPath + "//recordings");

            // old structure exists, move all files
            if (oldRootFolder.exists()) {
                try {
                    boolean keepOldRoot = false;
                    if (logsFolder.exists()) {
                        try {
                            // Each folder is copied first and deleted only after the copy returns;
                            // an IOException from either step keeps the old root.
                            AppHelper.copyRecursively(logsFolder, new File(getLogsFolder()));
                            AppHelper.deleteRecursively(logsFolder);
                            AppLog.logError2(TAG, "copyOldStructureData(), move old log folder");
                        } catch (IOException e) {
                            AppLog.logErrorReport(TAG, "Failed to move old log folder");
                            keepOldRoot = true;
                        }
                    } else {
                        AppLog.logError2(TAG, "copyOldStructureData(), old logs folder does not exist");
                    }

                    if (recordingsFolder.exists()) {
                        try {
                            AppHelper.copyRecursively(recordingsFolder, new File(getRecordingsFolder()));
                            AppHelper.deleteRecursively(recordingsFolder);
                            AppLog.logError2(TAG, "copyOldStructureData(), move old log folder");
                        } catch (IOException e) {
                            AppLog.logErrorReport(TAG, "Failed to move old recordings folder");
                            keepOldRoot = true;
                        }
                    } else {
                        AppLog.logError2(TAG, "copyOldStructureData(), old recordings folder does not exist");
                    }

                    // keep the old root folder when the suffix is "/Mimevan", a move failed, or it holds the data folder
                    if (!keepOldRoot && !BaseApplication.getConfig().dataFolderSuffix.equals("/Mimevan")
                            && !getDataFolder().startsWith(oldRootFolder.getAbsolutePath() + "/")) {
                        // With suffix "/Mimevan", the old root is the parent of the new
                        // "/Mimevan/<brandFolder>/" logs and recordings folders. Without mounted
                        // storage, it is also the parent of the data folder from getDataFolder.
                        // Deleting it in those cases would remove data just moved or still in use.
                        AppHelper.deleteRecursively(oldRootFolder);
                    }
                }
                catch (Exception ex) {
                    // Any other exception from the moves or the final delete is reported, and the
                    // thread ends.
                    AppLog.logErrorReport(TAG, "copyOldStructureData(), exception occurred", ex);
                }
            }

        }
    }
}
