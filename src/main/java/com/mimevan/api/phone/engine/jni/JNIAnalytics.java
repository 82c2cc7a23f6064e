/*
 * Forwards analytics events, screens, exceptions, timings and call-quality reports to native code,
 * filling in defaults for the shorter overloads. The two- and three-argument trackAppEvent
 * overloads chain into the four-argument native one. So a call giving only category and action
 * reaches native code with an empty label and a value of -1. Dialog types and properties cross the
 * boundary as integer keys, which this class maps to and from the DialogType and DialogProperty
 * enums.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.IAnalytics;
import com.mimevan.api.SwrveData;
import com.mimevan.api.listener.AsyncCallback;

/** Class implementing {@link IAnalytics} interface. */
public class JNIAnalytics implements IAnalytics {

    @Override
    public void trackAppEvent(String category, String action) {
        // An empty string is sent as the label instead of null; the three-argument overload then
        // adds the value -1.
        trackAppEvent(category, action, "");
    }

    @Override
    public void trackAppEvent(String category, String action, String label) {
        // -1 is the value passed on whenever the caller supplies none.
        trackAppEvent(category, action, label, -1);
    }

    @Override
    public native void trackAppEvent(String category, String action, String label, int value);

    @Override
    public native void trackAppScreen(String screen);

    @Override
    public native void trackException(String description, boolean isFatal);

    @Override
    public native void trackUserTiming(String category, String variable, int time, String ReportPeriod, int access_time, int resolution_time, int server_time, int dom_load_time, int page_load_time);

    @Override
    public native void trackCallQuality(String phoneNumber, int quality);

    @Override
    public native SwrveData swrveData();

    @Override
    public native void loadSwrveData();

    @Override
    public native void setLoadSwrveDataListener(AsyncCallback listener);

    public native int nextDialogInt();

    @Override
    public DialogType nextDialog() {
        // Raw integer key from native code; it is compared with each DialogType's getKey() in
        // declaration order, and the first match is returned.
        int key = nextDialogInt();
        for(DialogType type : DialogType.values()) {
            if(type.getKey() == key) {
                return type;
            }
        }
        // A key that matches no constant falls back to kNone, so nextDialog never returns null for
        // an unknown native value.
        return DialogType.kNone;
    }

    public native void setDialogPropertyInt(int dialogType, int dialogProperty);

    @Override
    public void setDialogProperty(DialogType dialogType, DialogProperty dialogProperty) {
        // Only the integer keys of the two enums are passed on; a null dialogType or
        // dialogProperty throws NullPointerException before the native call.
        setDialogPropertyInt(dialogType.getKey(), dialogProperty.getKey());
    }

}
