/*
 * Location contract. loadLocation reports through its listener, and country and location are read
 * back as strings. The two saveLocation overloads take latitude and longitude as floats, or
 * nothing.
 */
package com.mimevan.api;

import com.mimevan.api.listener.AsyncCallback;

/**
 * Where the user is, as the server places them, and the device position sent to it.
 */
public interface ILocation {
    void loadLocation();
    String country();
    String location();
    void setLoadLocationListener(AsyncCallback callback);

    void saveLocation(float lat, float lng);
    void saveLocation();
}
