/*
 * Syncs, lists and saves favourite entries through native code. Saving a List first copies it into
 * an array, because the native save takes an array.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.FavoriteEntry;
import com.mimevan.api.IFavorites;
import com.mimevan.api.listener.AsyncCallback;

import java.util.List;

/** Class implementing {@link IFavorites} interface. */
public class JNIFavorites implements IFavorites{

	public native void sync();
	
	public native void setSyncListener(AsyncCallback listener);

	public native List<FavoriteEntry> list();
	
	public native void save(FavoriteEntry[] entries);

    @Override
    public void save(List<FavoriteEntry> entries) {
        // The array is sized from entries.size() and filled in iteration order, so entry order is
        // kept. An empty list sends an empty array, and a null list throws NullPointerException
        // here.
        FavoriteEntry[] fixedEntries = new FavoriteEntry[entries.size()];
        int currIndex = 0;
        for(FavoriteEntry entry : entries) {
            fixedEntries[currIndex] = entry;
            currIndex++;
        }
        save(fixedEntries);
    }

	public native void populate(int maxEntrys);
	
	public native String shortName(String phoneNumber, String languageCode);
}
