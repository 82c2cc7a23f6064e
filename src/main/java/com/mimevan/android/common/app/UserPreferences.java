/*
 * Stores settings in SharedPreferences files derived from a name supplied by the concrete
 * subclass. The base file holds the remembered credentials and device-wide toggles, and the file
 * named base plus username holds per-user flags. Base plus username plus the config brand backs
 * getAccountPreferences. The username field mirrors the stored "username" key: it is loaded in the
 * constructor, updated by saveCredentials, and selects which per-user file later calls use.
 * getInstance returns whatever was assigned to the protected static field and is null until then.
 */
package com.mimevan.android.common.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mimevan.android.common.location.LoginController;

/**
 * Preferences for a particular user.
 */
@SuppressLint("CommitPrefEdits")
public abstract class UserPreferences {

    private static final Class<?> TAG = UserPreferences.class;

    protected static UserPreferences instance;

    protected final Context context;

    private final String prefsName;

    protected String username = "";

    protected UserPreferences(@NonNull Context context) {
        this.context = context;
        // The constructor calls the abstract getPreferencesName, so the subclass implementation
        // runs before the subclass's own fields are initialized and must not depend on them.
        prefsName = getPreferencesName();
        // Relies on prefsName having been set on the line above, since getBasePreferences builds
        // its file name from it.
        username = getBasePreferences().getString("username", "");
    }

    @NonNull
    protected abstract String getPreferencesName();

    public static UserPreferences getInstance() {
        return instance;
    }

    @NonNull
    protected SharedPreferences getBasePreferences() {
        return context.getSharedPreferences(prefsName, Context.MODE_APPEND);
    }

    @NonNull
    protected SharedPreferences getCurrentUserPreferences() {
        return getPreferencesFor(getUsername());
    }

    @NonNull
    protected SharedPreferences getPreferencesFor(String username) {
        // The file name is plain concatenation, so an empty username resolves to the base file
        // itself. For example, base "p" with user "" gives "p".
        return context.getSharedPreferences(prefsName.concat(username), Context.MODE_APPEND);
    }

    @NonNull
    public SharedPreferences getAccountPreferences() {
        return context.getSharedPreferences(prefsName.concat(getUsername())
                .concat(BaseApplication.getConfig().brand), Context.MODE_APPEND);
    }

    @NonNull
    public String getUsername() {
        // Maps a null field to an empty string, so callers can concatenate the result into file
        // names.
        return username == null ? "" : username;
    }

    @NonNull
    public String getPassword() {
        return getBasePreferences().getString("password", "");
    }

    /**
     * Auto-login defaults to on, but it also needs both a remembered username and password.
     * Storing a null password through saveCredentials therefore turns it off without touching the
     * flag, since a null putString removes the key.
     */
    public boolean isAutoLoginEnabled() {
        return getBasePreferences().getBoolean("autologin", true) &&
            !TextUtils.isEmpty(getUsername()) &&
            !TextUtils.isEmpty(getPassword());
    }

    public void setAutoLogin(boolean autoLogin) {
        getBasePreferences().edit().putBoolean("autologin", autoLogin).commit();
    }

    public boolean isSoundsEnabled() {
        return getBasePreferences().getBoolean("sounds", true);
    }

    public void setSoundsEnabled(boolean enabled) {
        getBasePreferences().edit().putBoolean("sounds", enabled).commit();
    }

    public boolean isVibrationEnabled() {
        return getBasePreferences().getBoolean("vibration", true);
    }

    public void setVibrationEnabled(boolean enabled) {
        getBasePreferences().edit().putBoolean("vibration", enabled).commit();
    }

    /**
     * Updates the in-memory username first, which switches the file that getCurrentUserPreferences
     * uses for every later call.
     */
    public void saveCredentials(@NonNull String username, String password) {
        this.username = username;
        getBasePreferences().edit().putString("username", username)
                .putString("password", password).commit();
    }


    /**
     * One-shot read: a true flag is cleared for the current user before returning, so only the
     * first caller after registration sees true.
     */
    public boolean consumeJustRegistered() {
        final String key = "user_just_registered";
        final SharedPreferences current = getCurrentUserPreferences();
        final boolean isRegistered = current.getBoolean(key, false);
        if (isRegistered) {
            setJustRegistered(getUsername(), false);
        }
        return isRegistered;
    }

    /**
     * Takes an explicit username because registration records the flag before that user has signed
     * in and become current.
     */
    public void setJustRegistered(String username, boolean value) {
        getPreferencesFor(username).edit().putBoolean("user_just_registered", value).commit();
    }

    /**
     * With no username the value is written to the base file, otherwise to the current user's
     * file. The session is updated as well, so the in-memory display currency changes right away.
     */
    public void setDisplayCurrency(@NonNull String currency) {
        (TextUtils.isEmpty(username) ? getBasePreferences() : getCurrentUserPreferences()).edit()
                .putString("display_currency", currency).commit();
        LoginController.getInstance().getSession().setDisplayCurrency(currency);
    }

    /**
     * @return true if login has success and logged as reselling account
     */
    public boolean isReseller() {
        return !TextUtils.isEmpty(username) && getCurrentUserPreferences().getBoolean("is_reseller", false);
    }

    /**
     * Set resellering state for current user
     */
    public void setReseller(boolean enabled) {
        if (!TextUtils.isEmpty(username)) {
            getPreferencesFor(username).edit().putBoolean("is_reseller", enabled).commit();
        } else {
            AppLog.logErrorReport(TAG, "Trying to ser reseller account preference with empty login");
        }
    }

    @Nullable
    public String getRegistrationSource() {
        return getBasePreferences().getString("registration_source", null);
    }

    public void setRegistrationSource(@Nullable String source) {
        // Uses apply rather than commit, so the write is asynchronous; a null source removes the
        // key.
        getBasePreferences().edit().putString("registration_source", source).apply();
    }

}
