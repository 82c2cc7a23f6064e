/*
 * Process-wide application base that exposes itself and its config, hooks, locale helper and API
 * initializer through static getters. onCreate fills these in a fixed order. The Phone API is
 * started lazily by initApi, which activities call after their permission step. Subclasses supply
 * the brand config, the hooks, the login helper, the phone number interpreter and the feature set.
 */
package com.mimevan.android.common.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.mimevan.android.common.analytics.ecommerce.FacebookEcommerceTracker;
import com.mimevan.android.common.model.PhoneNumberInterpreter;
import com.mimevan.android.common.remoteconfig.RemoteConfigLoader;
import com.mimevan.api.IFeatures;
import com.mimevan.api.ILoginHelper;

import java.io.IOException;
import java.io.InputStream;

public abstract class BaseApplication extends Application {

    /**
     * Set at the start of onCreate. getConfig and the other field getters dereference it, so
     * calling them before Application.onCreate throws a NullPointerException.
     */
    private static BaseApplication instance;
    private static final Class<?> TAG = BaseApplication.class;
    protected Context appContext;
    private  AppConfig config;
    public Class<?> loginActivity;
    private LocaleHelper localeHelper;
    private Handler mainHandler;

    /**
     * Stays null until the first initApi call; after that the same instance is kept, even if its
     * start-up failed.
     */
    private ApiInitializer apiInitializer;
    private ApplicationHooks appHooks;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return getInstance();
    }

    public static AppConfig getConfig() {
        return getInstance().config;
    }

    public static ApplicationHooks getAppHooks() {
        return getInstance().appHooks;
    }

    public static LocaleHelper getLocaleHelper() {
        return getInstance().localeHelper;
    }

    public static ApiInitializer getApiInitializer() {
        return getInstance().apiInitializer;
    }

    public static boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(BaseApplication.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }


    @Override
    public void onCreate() {
        // Published first because LocaleHelper's constructor reads the config back through
        // getInstance().
        instance = this;

        super.onCreate();

        // The config must exist before LocaleHelper is built, since its constructor reads
        // supportedLanguages.
        config = createConfig();
        appHooks = createAppHooks();
        mainHandler = new Handler(Looper.getMainLooper());
        localeHelper = new LocaleHelper(getContext());
        // Applies the supported-language fallback once at start-up; onConfigurationChanged applies
        // it again later.
        localeHelper.forceSupportedConfiguration2();

        initFacebook();
        initImageLoader();
    }

    public synchronized void initApi() {
        // Synchronized and null-checked, so only the first caller builds the initializer; later
        // calls, from any activity start path, return at once.
        if (apiInitializer == null) {
            apiInitializer = new ApiInitializer();
            apiInitializer.initialize2(this);
            if(apiInitializer.isInitialized()) {
            }
        }

    }

    private void initFacebook() {
        if (FacebookEcommerceTracker.isAnalyticsEnabled()) {
            FacebookSdk.sdkInitialize(this);
        }
    }


    @NonNull
    abstract protected AppConfig createConfig();

    @NonNull
    abstract protected ApplicationHooks createAppHooks();

    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .build();

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        config.imageDownloader(new BaseImageDownloader(this) {
            @Override
            protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
                // Contact photo URIs are opened through the content resolver; any other
                // non-standard scheme goes to the default handling.
                if (imageUri.startsWith("content://com.android.contacts/")) {
                    return appContext.getContentResolver().openInputStream(Uri.parse(imageUri));
                } else {
                    return super.getStreamFromOtherSource(imageUri, extra);
                }
            }
        });
        config.imageDecoder(new BaseImageDecoder(true) {
            @Override
            protected InputStream resetStream(InputStream imageStream, ImageDecodingInfo decodingInfo) throws IOException {
                try {
                    // When the stream does not support mark/reset, or resetting throws, the stream
                    // is closed and a fresh one is fetched with getImageStream, so decoding can
                    // read from the start again.
                    if (imageStream.markSupported()) {
                        return super.resetStream(imageStream, decodingInfo);
                    } else {
                        IoUtils.closeSilently(imageStream);
                        return getImageStream(decodingInfo);
                    }
                } catch (IOException e) {
                    IoUtils.closeSilently(imageStream);
                    return getImageStream(decodingInfo);
                }
            }
        });
        config.defaultDisplayImageOptions(defaultOptions);

        ImageLoaderConfiguration loaderConfiguration = config.build();
        ImageLoader.getInstance().init(loaderConfiguration);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // A configuration change can bring back an unsupported system locale, so the fallback is
        // forced again.
        localeHelper.forceSupportedConfiguration2();
    }

    public abstract PhoneNumberInterpreter createPhoneNumberInterpreter();
    public abstract ILoginHelper getLoginHelper();

    @NonNull
    public Class<?> getLoginActivity() {
        // Lazy fallback: until setLoginActivity is called, the config's loginActivity is used and
        // cached.
        if (this.loginActivity == null) {
            this.loginActivity = getConfig().loginActivity;
        }
        return this.loginActivity;
    }

    public void setLoginActivity(@NonNull Class<?> loginActivity) {
        this.loginActivity = loginActivity;
    }

    abstract public IFeatures getFeatures();

    public Handler getMainHandler() {
        return mainHandler;
    }


    public boolean isApiInitialized() {
        // False both before initApi and after an initApi whose start-up failed.
        return apiInitializer != null && apiInitializer.isInitialized();
    }
}
