/*
 * Reads and drives caller-ID activation through native code, converting the native integer status
 * into the ICallerId.Status enum.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.ICallerId;
import com.mimevan.api.listener.AsyncCallback;

/** Class implementing {@link ICallerId} interface. */
public class JNICallerId implements ICallerId {

    public native String getCallerId();
    
    public native int getStatusInt();

    @Override
    public ICallerId.Status getStatus() {
        // The raw key is compared with every Status constant's getKey(), and the first match is
        // returned.
        int key = getStatusInt();
        for(ICallerId.Status status : ICallerId.Status.values()) {
            if(status.getKey() == key) {
                return status;
            }
        }
        // Any unmatched key maps to kInactive, so getStatus never returns null.
        return ICallerId.Status.kInactive;
    }

    public native void load();

    public native void setListener(AsyncCallback listener);

    public native void sendActivationCode(String phoneNumber);

    public native void confirmActivationCode(String code);

    public native void resendActivationCode();

    public native void reset();

}
