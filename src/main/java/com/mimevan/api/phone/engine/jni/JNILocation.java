/*
 * Native location access: loadLocation is a request reported to the listener set here, and country
 * and location read values the engine holds. saveLocation comes with coordinates or with no
 * arguments.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.ILocation;
import com.mimevan.api.listener.AsyncCallback;

/** Class implementing {@link ILocation} interface. */
public class JNILocation implements ILocation {

	@Override
	public native void loadLocation();

	@Override
	public native String country();

	@Override
	public native String location();

	@Override
	public native void setLoadLocationListener(AsyncCallback listener);

	@Override
	public native void saveLocation(float lat, float lng);

	@Override
	public native void saveLocation();
}
