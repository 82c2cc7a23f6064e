/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not served
 * here. There is no config server: the values are the defaults given to setDefaults (an XML
 * resource or a map), and a fetch completes at once, successfully, with the defaults held then.
 */
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> activated = new HashMap<>();
    /** Values of the last fetch that are not activated yet; null when there are none. */
    private Map<String, String> fetched;
    private final FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * Reads the defaults from an XML resource of the application: a defaultsMap element holding
     * entry elements, each with a key and a value.
     */
    public synchronized void setDefaults(int resourceId) {
        defaults.clear();
        XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId);
        try {
            String element = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    element = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(element)) {
                        key = parser.getText().trim();
                    } else if ("value".equals(element)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    element = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "Could not read the defaults resource " + resourceId, e);
        } finally {
            parser.close();
        }
    }

    /**
     * Sets the defaults from a map (each value as its string form), in place of those held.
     */
    public synchronized void setDefaults(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /**
     * Completes at once. If the last fetch is younger than cacheExpirationSeconds (and developer
     * mode is off) the cached values stay as they are; otherwise the values held now become the
     * fetched values, to be made active by activateFetched().
     */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        long now = System.currentTimeMillis();
        long lastFetch = info.getFetchTimeMillis();
        boolean cached = lastFetch >= 0 && !settings.isDeveloperModeEnabled()
                && now - lastFetch < cacheExpirationSeconds * 1000L;
        if (!cached) {
            fetched = new HashMap<>(defaults);
            info.setFetchTimeMillis(now);
        }
        // The returned task is already complete and never fails, so its listeners run at once.
        // Firebase's own fetch completes only after a round trip to its server and can fail, for
        // example when fetches are throttled.
        return Tasks.forResult(null);
    }

    /**
     * Makes the values of the last fetch the active ones.
     *
     * @return false if there was no fetched set waiting to be activated
     */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        activated.clear();
        activated.putAll(fetched);
        fetched = null;
        return true;
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return info;
    }

    /**
     * @return the active value, else the default, else ""
     */
    public synchronized String getString(String key) {
        String value = activated.get(key);
        if (value == null) {
            value = defaults.get(key);
        }
        return value == null ? "" : value;
    }

    /**
     * "true", "1", "yes" and "on" (in any case) are true; anything else, or no value, is false.
     */
    public boolean getBoolean(String key) {
        String value = getString(key).trim().toLowerCase();
        // Only these four spellings count as true here. Firebase Remote Config also reads "t" and
        // "y" as true, so a value such as "y" gives false in this stub but true in the library.
        return value.equals("true") || value.equals("1") || value.equals("yes") || value.equals("on");
    }

    /**
     * @return the value as a number, or 0 when there is none or it is not a whole number
     */
    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
