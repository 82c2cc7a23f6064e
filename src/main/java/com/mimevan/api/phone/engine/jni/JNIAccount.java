/*
 * Binds the account interface to native methods: login, with a password or a token, cancelLogin
 * and logout go straight into the engine, and results come back through the listener set here.
 * online, logged and reconnecting are read from the engine on each call, since nothing is cached
 * in Java.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.IAccount;
import com.mimevan.api.listener.IAccountListener;

/** Class implementing {@link IAccount} interface. */
public class JNIAccount implements IAccount {

	@Override
	public native void setAccountListener(IAccountListener listener);

	@Override
	public native void login(String username, String password);

	@Override
	public native void login(String token, String androidId, String sdkVersion);

	@Override
	public native void cancelLogin();

	@Override
	public native void logout();

	@Override
	public native boolean online();

	@Override
	public native boolean logged();

	@Override
	public native boolean reconnecting();
}
