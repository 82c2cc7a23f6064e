/*
 * Holds one brand's settings for the shared app code: flags, names, folder parts, supported
 * languages, login wiring and resource ids. Nested holders carry the screen style, analytics and
 * push sender id. The constructor fills the final fields and derives loginAction from
 * loginActionSuffix; the non-final fields after them are filled in after construction.
 */
package com.mimevan.android.common.app;

import android.support.annotation.DrawableRes;
import android.support.annotation.XmlRes;

import com.mimevan.android.common.model.ProductType;

import java.util.List;

public class AppConfig {
    /**
     * Plain value holder; the two colors are boxed Integers, so they can be null.
     */
    public static class ScreenStyle {
        public final String text;
        public final Integer textColor;
        public final String subtitle;
        public final Integer subtitleColor;
        public final String hint;
        public final String icon;
        public final boolean dismissible;

        public ScreenStyle(String text, Integer textColor, String subtitle, Integer subtitleColor, String hint, String icon, boolean dismissible) {
            this.text = text;
            this.textColor = textColor;
            this.subtitle = subtitle;
            this.subtitleColor = subtitleColor;
            this.hint = hint;
            this.icon = icon;
            this.dismissible = dismissible;
        }
    }

    public static class Analytics {
        public final boolean isFacebookEnabled;

        public Analytics(boolean isFacebookEnabled) {
            this.isFacebookEnabled = isFacebookEnabled;
        }
    }

    public static class GcmConfig {
        public final String senderId;

        public GcmConfig(String senderId) {
            this.senderId = senderId;
        }
    }

    /**
     * Decides whether ApiInitializer hands an AndroidLogger to the Phone API.
     */
    public final boolean enabled;
    public final String brand;
    public final String vendor;
    public final String userAgentName;
    /**
     * The path part under "/Mimevan/" for the logs and recordings folders that ApiInitializer
     * builds.
     */
    public final String brandFolder;
    /**
     * Inserted into the data folder path. It also names the old folder to migrate: empty turns
     * migration off, and "/Mimevan" keeps the old root.
     */
    public final String dataFolderSuffix;
    /**
     * LocaleHelper compares the lowercased app language against this list, so entries must be
     * lowercase to match; an entry "EN", for example, never matches.
     */
    public final List<String> supportedLanguages;
    public final String loginActionSuffix;
    /**
     * BaseApplication.getLoginActivity falls back to this class until setLoginActivity sets
     * another.
     */
    public final Class loginActivity;
    public final ProductType preferences;
    /**
     * Read by SessionActivity.isAuthRequired, which steers BaseActivity3 onto the permission path.
     */
    public final boolean requiresLogin;
    /**
     * The intent action SessionActivity uses to start the login screen.
     */
    public final String loginAction;
    public final ScreenStyle style;
    /**
     * Goes into AppSettings and into the tail of the full user agent.
     */
    public final String platform;
    @DrawableRes public final int iconRes;
    @XmlRes public final int preferencesRes;

    // Set by createConfig() on the new instance before it is returned.
    public String appName;
    public boolean skipApiInit;
    public String deepLinkScheme;
    public String mimevanGoUrl;
    public Analytics analytics;
    public GcmConfig gcmConfig;

    public AppConfig(boolean enabled, String brand, String vendor, String userAgentName, String brandFolder, String dataFolderSuffix, List<String> supportedLanguages, String loginActionSuffix, Class loginActivity, ProductType preferences, boolean requiresLogin, String platform, @DrawableRes int iconRes, ScreenStyle style, @XmlRes int preferencesRes) {
        this.enabled = enabled;
        this.brand = brand;
        this.vendor = vendor;
        this.userAgentName = userAgentName;
        this.brandFolder = brandFolder;
        this.dataFolderSuffix = dataFolderSuffix;
        this.supportedLanguages = supportedLanguages;
        this.loginActionSuffix = loginActionSuffix;
        this.loginActivity = loginActivity;
        this.preferences = preferences;
        this.requiresLogin = requiresLogin;
        // Example: suffix "brand" gives "com.mimevan.android.common.action.LOGIN.brand". A null
        // suffix makes concat throw, so the suffix must be set.
        loginAction = "com.mimevan.android.common.action.LOGIN.".concat(loginActionSuffix);
        this.style = style;
        this.platform = platform;
        this.iconRes = iconRes;
        this.preferencesRes = preferencesRes;
    }
}
