/*
 * Reads and logs call, SMS and top-up history through native code. The enum-typed overloads pass
 * only HistoryEntry.Type.getKey() to their native int counterparts.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.Destination;
import com.mimevan.api.HistoryEntry;
import com.mimevan.api.IHistory;
import com.mimevan.api.TopUp;

import java.util.Date;
import java.util.List;

/** Class implementing {@link IHistory} interface. */
public class JNIHistory implements IHistory {

    public native List<HistoryEntry> list(int type);

    @Override
    public List<HistoryEntry> list(HistoryEntry.Type type) {
        // Only the enum's integer key crosses to native code; a null type throws
        // NullPointerException before any native call.
        return list(type.getKey());
    }

    public native byte[] list2(int type);

    @Override
    public byte[] list2(HistoryEntry.Type type) {
        // Same key conversion as list, but the result stays as raw bytes for the caller to decode.
        return list2(type.getKey());
    }

    public native List<HistoryEntry> find(Destination dests[], int type);

    @Override
    public List<HistoryEntry> find(Destination dests[], HistoryEntry.Type type) {
        // The Destination array is passed through as given; only the type is converted to its key.
        return find(dests, type.getKey());
    }
    
	public native void remove(String id);

	public native void logCall(Destination dest, float duration, float cost, String currency, String id);
    
	public native void logSms(Destination dests[], String id);

	public native void logTopUp(TopUp topup);

	public native Date lastUpdate();

}
