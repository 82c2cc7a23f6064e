/*
 * Manages card settings, transfers, user limits, custom store items, presets and contacts through
 * native code. Each load or create call has a matching native setter for an AsyncCallback and a
 * native getter for its result, such as createdTransferId, loadedTransfer or presetList. User
 * limits alone arrive as serialized protocol-buffer bytes, which Java parses into a UserLimit
 * message; every other result is returned by native code as a Java object.
 */
package com.mimevan.api.phone.engine.jni;

import com.mimevan.api.INymcard;
import com.mimevan.api.Money;
import com.mimevan.api.NymcardSettings;
import com.mimevan.api.Payment2;
import com.mimevan.api.Payment2Item;
import com.mimevan.api.StoreItemEntry;
import com.mimevan.api.exception.MimevanApiException;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.engine.jni.types.PairString;
import com.mimevan.api.proto.nano.UserLimit;

import java.io.IOException;
import java.util.List;

/** Class implementing {@link INymcard} interface. */
public class JNINymcard implements INymcard {

    public native void loadSettings();

    public native void setLoadSettingsListener(AsyncCallback listener);

    public native NymcardSettings settings();

    @Override
    public native String getCreateTransferErrorContext();

	public native void createTransfer(Money amount, String targetSourceId, PairString context);

	public native void setCreateTransferListener(AsyncCallback listener);

	public native String createdTransferId();
    
	public native void loadTransfer(String transferId);
    
	public native void setLoadTransferListener(AsyncCallback listener);

	public native Payment2 loadedTransfer();

	public native void resend(String transferId);

	public native void setResendListener(AsyncCallback listener);

	public native void loadUserLimits(String sourceId);
    
	public native void setLoadUserLimitsListener(AsyncCallback listener);

	/**
	 * Serialized form of the loaded limits; loadedUserLimits parses these bytes on each call.
	 */
	public native byte[] loadedUserLimitsSerialized();
	
	@Override
	public UserLimit loadedUserLimits() {
		try {
			// Parsed on every call, so each call returns a new message built from whatever bytes
			// native code holds at that moment.
			return UserLimit.parseFrom(loadedUserLimitsSerialized());
		} catch (IOException e) {
			// A parse failure becomes the unchecked API exception carrying only the IOException's
			// message, matching the other serialized readers.
			throw new MimevanApiException(String.format("Caught IOException: %s", e.getMessage()));
		}
	}

	public native void loadCustomItem(Money amount);
    
	public native void setLoadCustomItemListener(AsyncCallback listener);

	public native StoreItemEntry customItem();

	public native void loadCustomCreditsItem(Money amount);
    
	public native void setLoadCustomCreditsItemListener(AsyncCallback listener);

	public native StoreItemEntry customCreditsItem();

	public native void loadPresetList();
    
	public native void setLoadPresetListListener(AsyncCallback listener);

	public native List<StoreItemEntry> presetList();

	public native void loadContact(String contactId);

	public native void setLoadContactListener(AsyncCallback listener);

	public native Payment2Item contact();

}
