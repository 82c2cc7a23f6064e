/*
 * Forwards each location update to the ILocation service as float latitude and longitude. It keeps
 * the latest Location in lastLocation and logs the coordinates at debug level.
 */
package com.mimevan.android.common.location;

import android.location.Location;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.api.ILocation;

/**
 * Keeps the user's location and sends it to API.
 */
public class LocationTracker {

    private final ILocation location;

    private Location lastLocation;

    private static LocationTracker instance = new LocationTracker();

    private LocationTracker() {
        location = ServiceFactory.newLocation();
    }

    public static LocationTracker getInstance() {
        return instance;
    }

    private static final Class<?> TAG = LocationTracker.class;

    /**
     * Updates current location and propagates it to API.
     */
    public void updateLocation(Location location) {
        // The location must be non-null, since its coordinates are read right after. Casting to
        // float keeps only about seven significant digits of each coordinate.
        lastLocation = location;
        AppLog.logDebug(TAG, "getLatitude = " + location.getLatitude() + ", getLongitude = " + location.getLongitude());
        this.location.saveLocation((float) location.getLatitude(), (float) location.getLongitude());
    }
}
