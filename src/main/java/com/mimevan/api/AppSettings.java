/*
 * Holds the device and app facts handed to IPhone.initialize: storage folders, version and
 * identity strings, display language and currency, screen size and colour depth, an optional
 * logger and the device language. Every field is final, so the values cannot change after
 * construction, and only some of them have getters.
 */
package com.mimevan.api;

/**
 * What the engine is told about the app and the device when it is initialized.
 */
public class AppSettings {
    private final String dataFolder;
    private final String logsFolder;
    private final String appVersion;
    private final String appName;
    private final String platform;
    private final String userAgent;
    private final String language;
    private final String currency;
    private final int screenWidth;
    private final int screenHeight;
    private final int colorDepth;
    /**
     * May be null: the engine then keeps its log to itself.
     */
    private final ILogger logger;
    private final String deviceLanguage;

    /**
     * Arguments are positional, and eight of the first nine are Strings, so swapping a pair such
     * as language and currency still compiles. Check the order at the call site when adding a
     * field. No argument is checked or copied.
     */
    public AppSettings(String dataFolder, String logsFolder, String appVersion, String appName,
                       String platform, String userAgent, String language, String currency,
                       int screenWidth, int screenHeight, int colorDepth, ILogger logger,
                       String deviceLanguage) {
        this.dataFolder = dataFolder;
        this.logsFolder = logsFolder;
        this.appVersion = appVersion;
        this.appName = appName;
        this.platform = platform;
        this.userAgent = userAgent;
        this.language = language;
        this.currency = currency;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.colorDepth = colorDepth;
        this.logger = logger;
        this.deviceLanguage = deviceLanguage;
    }

    public String getDataFolder() {
        return dataFolder;
    }

    public String getLogsFolder() {
        return logsFolder;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getLanguage() {
        return language;
    }

    public String getCurrency() {
        return currency;
    }
}
