/*
 * Controls mute, volume and device selection for audio, with every operation done in native code.
 * An int selector is taken at construction and stored in the device field. toString assembles a
 * readable snapshot by querying the native getters.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.AudioDevice;
import com.mimevan.api.IAudioControl;

/** Class implementing {@link IAudioControl} interface. */
public class JNIAudioControl implements IAudioControl {

    /**
     * Selector values for the constructor, going by their names: 0 for speakers and 1 for
     * microphone.
     */
    public static final int JNI_DEVICE_SPEAKERS = 0;
    public static final int JNI_DEVICE_MICROPHONE = 1;

    private int device;

    public JNIAudioControl(int device) {
        this.device = device;
    }


    public native boolean isMute();

    public native void setMute(boolean mute);

    public native float volume();

    public native void setVolume(float volume);

    public native AudioDevice[] availableDevices();

    public native AudioDevice currentSelected();

    public native void selectDevice(String id);


    /**
     * Each call queries native state afresh. availableDevices() is called again for the null
     * check, for the length and for each element, and a null array is printed as NULL.
     */
    public String toString() {
        String str = getClass() + " {\n";

        str += "\tvolume: " + volume() + "\n";
        str += "\tisMute: " + isMute() + "\n";
        str += "\tcurrentSelected: " + currentSelected() + "\n";

        if(availableDevices() != null) {
            for(int i = 0; i < availableDevices().length; i++) {
                str += "\tavailableDevices[" + i + "]: " + availableDevices()[i] + "\n";
            }
        } else {
            str += "\tavailableDevices: NULL\n";
        }

        str += "}";

        return str;
    }

}
