/*
 * Native profile access: loadUserInfo and saveUserInfo are requests, each reported to its own
 * listener. getUserInfo reads the engine's copy, and getLastError returns a ProfileErrorMessage
 * for the last failure.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.IProfile;
import com.mimevan.api.ProfileErrorMessage;
import com.mimevan.api.UserInfo;
import com.mimevan.api.listener.AsyncCallback;

/** Class implementing {@link IProfile} interface. */
public class JNIProfile implements IProfile {

	@Override
	public native void loadUserInfo();

	@Override
	public native void setLoadUserInfoListener(AsyncCallback listener);

	@Override
	public native UserInfo getUserInfo();

	@Override
	public native void saveUserInfo(UserInfo userInfo);

	@Override
	public native void setSaveUserInfoListener(AsyncCallback listener);

	@Override
	public native ProfileErrorMessage getLastError();
}
