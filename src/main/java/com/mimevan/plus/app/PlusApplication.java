/*
 * Application class for the plus app. onCreate sets up process-wide singletons: app context,
 * PlusPreferences, the tracker, the analytics implementation and remote config. createConfig and
 * createAppHooks give the common base class this app's settings and callbacks, and static helpers
 * expose the instance, context, locale helper and number formatter to screens. Engine interfaces
 * are taken fresh from Phone.instance() on each getter call.
 */
package com.mimevan.plus.app;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.mimevan.android.common.activities.BaseActivity2;
import com.mimevan.android.common.app.AppConfig;
import com.mimevan.android.common.app.ApplicationHooks;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.app.LocaleHelper;
import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.model.PhoneNumberInterpreter;
import com.mimevan.android.common.model.ProductType;
import com.mimevan.android.common.remoteconfig.AppRemoteConfig;
import com.mimevan.android.resources.R;
import com.mimevan.api.IFeatures;
import com.mimevan.api.ILoginHelper;
import com.mimevan.api.Payment2;
import com.mimevan.api.phone.Features;
import com.mimevan.api.phone.LoginHelper;
import com.mimevan.api.phone.Phone;
import com.mimevan.plus.activities.LoginActivity_;
import com.mimevan.plus.activities.MainActivity_;
import com.mimevan.plus.activities.SilentLoginActivityPlus_;
import com.mimevan.plus.analytics.TrackerHolder;
import com.mimevan.plus.deals.TopUpCacheManager;
import com.mimevan.plus.rating.backend.PlatformAnalytics;

import org.androidannotations.api.builder.ActivityIntentBuilder;

import java.util.Arrays;

/**
 * The Mimevan Plus application: this brand's config and hooks, and the static helpers that the
 * plus screens reach it through.
 */
public class PlusApplication extends BaseApplication {

    private final PhoneNumberFormatter phoneNumberFormatter = new PhoneNumberFormatter();

    @Override
    public void onCreate() {
        // The base class sets itself up first, before this app's own singletons are created.
        super.onCreate();
        // Inherited field, pointed at this instance.
        appContext = this;
        // The constructor registers itself as the UserPreferences instance, so the result is not
        // kept; this must happen before recoverState or anything else reads
        // UserPreferences.getInstance().
        new PlusPreferences(this);
        TrackerHolder.createDefault();
        // Runs after the default tracker exists and before remote config is initialized.
        PlatformAnalytics.selectImplementation();
        AppRemoteConfig.create(this).initialize();
    }

    public static PlusApplication getInstance() {
        // Casts the base singleton; a ClassCastException follows if the running Application is
        // some other class.
        return (PlusApplication) BaseApplication.getInstance();
    }

    public static Context getAppContext() {
        // Returns the application context, not the instance itself.
        return getInstance().getApplicationContext();
    }

    public static LocaleHelper getLocaleSettings() {
        // Static alias of the inherited getLocaleHelper for callers without an instance.
        return getLocaleHelper();
    }

    public static PhoneNumberFormatter getPhoneNumberFormatter() {
        // One formatter per application, built by the field initializer and shared by all callers.
        return getInstance().phoneNumberFormatter;
    }

    public Handler getHandler() {
        // Exposes the base class's main-thread Handler under a public name.
        return getMainHandler();
    }

    public boolean isRtl() {
        // Read from the locale helper on every call, so it follows the current locale setting.
        return getLocaleHelper().isRtl();
    }

    @NonNull
    @Override
    protected AppConfig createConfig() {
        // dataFolderSuffix "/Mimevan": the old root holds the engine's data folder when no external
        // storage is mounted, and the migration keeps that root while it moves old logs and recordings.
        AppConfig config = new AppConfig(false, "mimevanplus", "Mimevan", "MimevanPlus", "Plus", "/Mimevan",
                Arrays.asList("en", "es", "fr"), "plus", LoginActivity_.class, ProductType.IMTU, true, "plus",
                R.drawable.ic_logo_mimevan_plus_48dp, null, R.xml.remote_config_defaults);
        // The name comes from a string resource, so it follows the app's language.
        config.appName = getString(R.string.mimevan_plus);
        config.skipApiInit = false;
        config.deepLinkScheme = "mimevanplus";
        // DeepLinkHandler compares it with a link's scheme (its only use), so it is the scheme
        // the app's own links are built with.
        config.mimevanGoUrl = config.deepLinkScheme;
        config.analytics = new AppConfig.Analytics(true);
        config.gcmConfig = new AppConfig.GcmConfig("mimevan-plus");
        return config;
    }

    @NonNull
    @Override
    protected ApplicationHooks createAppHooks() {
        // A new hooks object per call; its billingCurrency lives only in that object.
        return new PlusHooks();
    }

    @Override
    public PhoneNumberInterpreter createPhoneNumberInterpreter() {
        // Each interpreter gets its own phone number interface built on the engine singleton.
        return new PhoneNumberInterpreter(com.mimevan.api.phone.PhoneNumber.getInterface(Phone.instance()));
    }

    @Override
    public ILoginHelper getLoginHelper() {
        // A new wrapper on every call; repeated calls allocate but keep no state in Java.
        return LoginHelper.getInterface(Phone.instance());
    }

    @Override
    public IFeatures getFeatures() {
        // Same as getLoginHelper: a new native wrapper per call over the one engine.
        return Features.getInterface(Phone.instance());
    }

    /**
     * Formats a stored number (digits with the country code, no "+") for display, as the engine
     * formats it on the other screens.
     */
    public static class PhoneNumberFormatter {
        public String format(String msisdn) {
            // Null becomes "" so a view can show it directly; any other value is passed to
            // AppHelper.formatPhoneNumber as given.
            return msisdn == null ? "" : AppHelper.formatPhoneNumber(msisdn);
        }
    }

    /**
     * This brand's answers to the common layer's callbacks.
     */
    private static class PlusHooks implements ApplicationHooks {
        /**
         * Stored by setBillingCurrency and cleared by reset, the only state these hooks hold.
         */
        private String billingCurrency;

        @Override
        public void reset() {
            billingCurrency = null;
        }

        @Override
        public void handlePayment(@NonNull Payment2 payment) {
            // A new payment makes new top-ups: the history is loaded again when next shown.
            TopUpCacheManager.getInstance().markStale();
        }

        @Override
        public ActivityIntentBuilder convert(@NonNull ActivityIntentBuilder builder) {
            // Returns the builder unchanged: this app adds nothing to activity intents.
            return builder;
        }

        /**
         * refresh, handleLink, onLogout, onStoreItemsLoaded and attachContext do nothing in this
         * app.
         */
        @Override
        public void refresh() {
        }

        @Override
        public void handleLink(String linkMessage) {
        }

        @Override
        public Class getLoginActivityClass() {
            // The same class createConfig passes, so every path opens one login screen.
            return LoginActivity_.class;
        }

        @Override
        public void onLogout() {
        }

        @Override
        public Class getMainActivity() {
            // The screen that launches once the user is signed in.
            return MainActivity_.class;
        }

        @Override
        public void setBillingCurrency(String billingCurrency) {
            this.billingCurrency = billingCurrency;
        }

        /**
         * Where AppHelper.zipLogcat dumps the logcat for a support ticket: the cache folder, apart
         * from the engine's logs folder, which the ticket attaches whole.
         */
        @Override
        public String getLogDirectory() {
            return BaseApplication.getInstance().getCacheDir().getAbsolutePath();
        }

        /**
         * A screen that needs a session found none: sign in again silently where the credentials
         * allow it (the screen stays beneath and is back once that finishes), else through the
         * login screen.
         */
        @Override
        public void recoverState(@NonNull BaseActivity2 activity) {
            Class<?> target = UserPreferences.getInstance().isAutoLoginEnabled()
                    ? SilentLoginActivityPlus_.class : LoginActivity_.class;
            // CLEAR_TOP closes any activities above an existing instance of the target, so a
            // second login screen is not stacked on top.
            activity.startActivity(new Intent(activity, target).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            // Comparing Class references works because each class has one Class object; only the
            // login path finishes the caller, so Back cannot return to a screen without a session.
            if (target == LoginActivity_.class) {
                activity.finish();
            }
        }

        @Override
        public void onStoreItemsLoaded() {
        }

        @Override
        public void onLaunched() {
            // Signed in: the top-ups remembered on this device (the favourites) are read again.
            TopUpCacheManager.getInstance().getLocalCache().load(null);
        }

        @Override
        public void onStop() {
            // Signed out: the next account must not see this one's top-ups.
            TopUpCacheManager.getInstance().invalidate();
        }

        @Override
        public void attachContext(@NonNull Context context) {
        }
    }
}
