/*
 * Loads payment methods and creates, loads, cancels and authorizes payment items, with all work in
 * native code and no Java logic. Each action is paired with a native setter for an AsyncCallback.
 * Results such as methods(), getCreatedId(), getItem() and getErrorContext() are read from native
 * getters.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.IPayments2;
import com.mimevan.api.Payment2;
import com.mimevan.api.Payment2DisplayMethod;
import com.mimevan.api.ThreeDSInfo;
import com.mimevan.api.listener.AsyncCallback;

import java.util.List;

/** Class implementing {@link IPayments2} interface. */
public class JNIPayments2 implements IPayments2 {

	public native void loadMethods(String itemId);
    
	public native void setLoadMethodsListener(AsyncCallback listener);

	public native List<Payment2DisplayMethod> methods();
	
	public native void create(Payment2 payment);

	public native void setCreateListener(AsyncCallback listener);

	public native String getCreatedId();

	public native void loadItem(String itemId);

	public native void setLoadItemListener(AsyncCallback listener);

	public native Payment2 getItem();

	public native String getErrorContext();

	public native void cancelItem(String itemId);

	public native void setCancelItemListener(AsyncCallback listener);

	/**
	 * The item id and a ThreeDSInfo object are handed to native code as they are, with no checks
	 * in Java.
	 */
	public native void authorizeItem(String itemId, ThreeDSInfo threeDSInfo);

	public native void setAuthorizeItemListener(AsyncCallback listener);
	
}
