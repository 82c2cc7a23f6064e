/*
 * Stand-in for Google Play services on the host device: Robolectric's device has no Play Store
 * app, so this shadow answers the availability check as a device that has Play services does.
 */
package com.mimevan.stubs.host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        // Fixed SUCCESS; the real check can return SERVICE_MISSING or
        // SERVICE_VERSION_UPDATE_REQUIRED.
        return ConnectionResult.SUCCESS;
    }
}
