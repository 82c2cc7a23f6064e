/*
 * Stand-in for the fetch information of Firebase Remote Config (com.google.firebase:firebase-config),
 * which is not served here. See FirebaseRemoteConfig.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {

    private long fetchTimeMillis = -1L;

    /**
     * @return the time of the last fetch, or -1 if there was none
     */
    public long getFetchTimeMillis() {
        return fetchTimeMillis;
    }

    void setFetchTimeMillis(long fetchTimeMillis) {
        this.fetchTimeMillis = fetchTimeMillis;
    }
}
