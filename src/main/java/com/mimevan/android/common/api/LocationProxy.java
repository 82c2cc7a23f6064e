/*
 * Hands location requests to the ILocation implementation fetched once from Phone.instance() in
 * the constructor: loading the location, reading the country and location strings, and saving a
 * position either with explicit float coordinates or with none. The load listener is wrapped in a
 * new AsyncCallbackWrapper before it reaches the delegate.
 */
package com.mimevan.android.common.api;

import com.mimevan.android.common.topup.listener.AsyncCallbackWrapper;
import com.mimevan.api.ILocation;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.Location;
import com.mimevan.api.phone.Phone;

@SuppressWarnings({"unused", "NullableProblems", "UnusedReturnValue", "JavaDoc", "WeakerAccess"})
public class LocationProxy implements ILocation {
    private final ILocation delegate;

    public LocationProxy() {
        delegate = Location.getInterface(Phone.instance());
    }
    @Override
    public void setLoadLocationListener(AsyncCallback listener) {
        delegate.setLoadLocationListener(new AsyncCallbackWrapper(listener));
    }

    @Override
    public void loadLocation() {
        delegate.loadLocation();
    }

    @Override
    public String country() {
        return delegate.country();
    }

    @Override
    public String location() {
        return delegate.location();
    }

    @Override
    public void saveLocation(float lat, float lng) {
        delegate.saveLocation(lat, lng);
    }

    @Override
    public void saveLocation() {
        delegate.saveLocation();
    }
}
