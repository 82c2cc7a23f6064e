/*
 * Stand-in for the settings class of Firebase Remote Config (com.google.firebase:firebase-config),
 * which is not served here. See FirebaseRemoteConfig.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private final boolean developerModeEnabled;

    private FirebaseRemoteConfigSettings(Builder builder) {
        developerModeEnabled = builder.developerModeEnabled;
    }

    /**
     * In developer mode every fetch skips the cache.
     */
    boolean isDeveloperModeEnabled() {
        // This is package-private here, so app code cannot read the mode back. Firebase makes
        // isDeveloperModeEnabled public.
        return developerModeEnabled;
    }

    public static class Builder {
        private boolean developerModeEnabled;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            developerModeEnabled = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
