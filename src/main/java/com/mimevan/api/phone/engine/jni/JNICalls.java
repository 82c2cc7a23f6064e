/*
 * Places and controls calls through native code, with each call addressed by an int index. quality
 * converts the native integer quality of a call into the Quality enum.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.ICalls;
import com.mimevan.api.Quality;
import com.mimevan.api.listener.ICallListener;

/** Class implementing {@link ICalls} interface. */
public class JNICalls implements ICalls {

    public native int makeCall(String e164Number);

    public native boolean isMute(int index);

    public native void setMute(int index, boolean mute);

    public native void hangup(int index);

    public native void hangupAll();
    
    public native void putOnHold(int index, boolean hold);

    public native void sendDtmf(int index, String digits);

    public native void startRecording(int index, String path);

    public native void stopRecording(int index);

    public native int maximumCalls();

    public native int callQuality(int index);

    @Override
    public Quality quality(int index) {
        // Native quality key for the call at index, matched against each Quality constant in
        // declaration order.
        int key = callQuality(index);
        for(Quality quality : Quality.values()) {
            if(quality.getKey() == key) {
                return quality;
            }
        }
        // Keys that match no constant are reported as kBAD, so an unknown native value reads as
        // bad quality rather than null.
        return Quality.kBAD;
    }

    public native void setCallListener(ICallListener listener);

}
