/*
 * Handles device checks, auth tokens, user creation, activation, and the availability and
 * password-reset flows, with all work done in native code. Each action has a native setter taking
 * an AsyncCallback. Results such as the auth token or the last error are read back through native
 * getters. The only Java logic is the three-argument addUser, which forwards with a null source.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.ILoginHelper;
import com.mimevan.api.LoginErrorMessage;
import com.mimevan.api.UserInfo;
import com.mimevan.api.listener.AsyncCallback;

/** Class implementing {@link ILoginHelper} interface. */
public class JNILoginHelper implements ILoginHelper {

    public native void checkDeviceId();
    
    public native void setCheckDeviceIdListener(AsyncCallback listener);

    public native String getAuthToken();
    
	public native void createAuthToken();

	public native void setCreateAuthTokenListener(AsyncCallback listener);

	public native void addUser(UserInfo info, String authToken, String referralCode, String source);
	
	public native void setAddUserListener(AsyncCallback listener);

	public native LoginErrorMessage getLastError();

    public native void setActivateListener(AsyncCallback listener);
    
    public native void activate(String verificationCode);
    
    @Override
    public void addUser(UserInfo info, String authToken, String referralCode) {
        // source is passed as null rather than an empty string, so the native side receives a null
        // string reference for it.
        addUser(info, authToken, referralCode, null);
    }

    public native void checkUsernameIsAvailable(String username);

    public native void setCheckUsernameIsAvailableListener(AsyncCallback listener);

    public native void checkEmailIsAvailable(String emailAddress);

    public native void setCheckEmailIsAvailableListener(AsyncCallback listener);

    public native void resetPassword(String authToken, String emailAddress);

    public native void setResetPasswordListener(AsyncCallback listener);

    public native void confirmResetPassword(String resetPasswordCode, String password);

    public native void setConfirmResetPasswordListener(AsyncCallback listener);

}
