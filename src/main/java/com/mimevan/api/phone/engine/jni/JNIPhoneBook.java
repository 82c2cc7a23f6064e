/*
 * Exposes the phone book through native methods. Only save(PhoneBookEntry) runs Java: it turns the
 * entry's phone collection into an Object array and hands both to the private native save.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.IPhoneBook;
import com.mimevan.api.PhoneBookEntry;
import com.mimevan.api.listener.AsyncCallback;

import java.util.List;

public class JNIPhoneBook implements IPhoneBook {

	@Override
	public native List<PhoneBookEntry> list();

	@Override
	public native void remove(String id);

	@Override
	public native void sync();

	@Override
	public void save(PhoneBookEntry entry)
	{
		// getPhones() is called here, before native code runs, so a null entry fails in Java.
		save(entry, entry.getPhones().toArray());
	}

	private native void save(PhoneBookEntry entry, Object[] phones);

	@Override
	public native List<PhoneBookEntry> search(String str, int count);

	@Override
	public native void setPhoneBookListener(AsyncCallback listener);
}
