/*
 * Exposes account linking, verification, passcode and business-info operations, with all state and
 * work held in native code. Most operations come as a native action paired with a native setter
 * taking an AsyncCallback, and their results are read afterwards through native getters.
 * Structured results cross the boundary as serialized protocol-buffer bytes. The Java wrappers
 * parse these bytes into the nano message classes, or build bytes from those classes, before
 * calling native code.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.IAccountVerification;
import com.mimevan.api.exception.MimevanApiException;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.engine.jni.types.PairString;
import com.mimevan.api.proto.nano.Accounts;
import com.mimevan.api.proto.nano.BusinessInfo;

import java.io.IOException;
import java.util.List;

public class JNIAccountVerification implements IAccountVerification {

	@Override
	public native void loadLinkedAccounts();
	
	/**
	 * Returns the linked-account data as raw serialized bytes, which linkedAccounts() parses as an
	 * Accounts message.
	 */
	public native byte[] linkedAccountsSerialized();

	@Override
	public Accounts linkedAccounts() {
		// A parse IOException is rethrown as the unchecked MimevanApiException. Only the message
		// text is carried over; the original exception is not passed along, so its stack trace is
		// lost.
		try {
			// Parsing runs on every call, so each call builds a new Accounts object from whatever
			// bytes native code returns at that moment.
			return Accounts.parseFrom(linkedAccountsSerialized());
		} catch (IOException e) {
			throw new MimevanApiException(String.format("Caught IOException: %s", e.getMessage()));
		}
	}

	@Override
	public native List<PairString> status();

	@Override
	public native void mobileValidate(String verificationId, String code, String password);

	@Override
	public native void facebookValidate(String facebookToken);

	@Override
	public native void legacyValidate(String username, String password);

	@Override
	public native void mobileInitiate(String mobileNumber);

	@Override
	public native String getMobileVerificationId();

	@Override
	public native String getMobileValidatedUsername();

	@Override
	public native String getMobileValidatedPassword();

	@Override
	public native String getFacebookValidatedUsername();

	@Override
	public native String getFacebookValidatedPassword();

	@Override
	public native void mobileUnlink();

	@Override
	public native void facebookUnlink();

	@Override
	public native void legacyUnlink();

	@Override
	public native void documentsInitiate();

	@Override
	public native void loadStatus();

	@Override
	public native void passcodeChange(String oldPasscode, String newPasscode);

	@Override
	public native void passcodeReset(float balance);

	@Override
	public native void passcodeValidate(String passcode);

	/**
	 * One native setter per asynchronous operation, each taking an AsyncCallback. How a listener
	 * is stored or replaced is decided entirely on the native side.
	 */
	@Override
	public native void setLoadLinkedAccountsListener(AsyncCallback listener);

	@Override
	public native void setMobileValidateListener(AsyncCallback listener);

	@Override
	public native void setFacebookValidateListener(AsyncCallback listener);

	@Override
	public native void setLegacyValidateListener(AsyncCallback listener);

	@Override
	public native void setMobileInitiateListener(AsyncCallback listener);

	@Override
	public native void setMobileUnlinkListener(AsyncCallback listener);

	@Override
	public native void setFacebookUnlinkListener(AsyncCallback listener);

	@Override
	public native void setLegacyUnlinkListener(AsyncCallback listener);

	@Override
	public native void setDocumentsInitiateListener(AsyncCallback listener);

	@Override
	public native void setLoadStatusListener(AsyncCallback listener);

	@Override
	public native void setPasscodeChangeListener(AsyncCallback listener);

	@Override
	public native void setPasscodeResetListener(AsyncCallback listener);

	@Override
	public native void setPasscodeValidateListener(AsyncCallback listener);

	@Override
	public native void loadBusinessInfo();
	
	/**
	 * Returns the business-info bytes that businessInfo() parses, in the same way
	 * linkedAccountsSerialized feeds linkedAccounts().
	 */
	public native byte[] businessInfoSerialized();

	@Override
	public BusinessInfo businessInfo() {
		// Same conversion as linkedAccounts(): any IOException turns into a MimevanApiException
		// holding only its message.
		try {
			return BusinessInfo.parseFrom(businessInfoSerialized());
		} catch (IOException e) {
			throw new MimevanApiException(String.format("Caught IOException: %s", e.getMessage()));
		}
	}

	/**
	 * Receives the serialized BusinessInfo bytes built by updateBusinessInfo, rather than a Java
	 * object.
	 */
	public native void updateBusinessInfoSerialized(byte[] businessInfo);
	
	@Override
	public void updateBusinessInfo(BusinessInfo businessInfo) {
		// The message is serialized with the nano static toByteArray before the native call, so
		// native code only ever sees protocol-buffer bytes. No null check is made on the argument
		// here.
		updateBusinessInfoSerialized(BusinessInfo.toByteArray(businessInfo));
	}
	
	@Override
	public native void setLoadBusinessInfoListener(AsyncCallback listener);

	@Override
	public native void setUpdateBusinessInfoListener(AsyncCallback listener);

}
