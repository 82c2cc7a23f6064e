/*
 * Declares asynchronous card and transfer operations. Most of them come as a trigger method, a
 * getter for the loaded result and a setter for an AsyncCallback that reports completion. resend
 * has no result getter, only its trigger and listener. Creating a transfer also exposes an
 * error-context string alongside the new transfer's id.
 */
package com.mimevan.api;

import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.engine.jni.types.PairString;
import com.mimevan.api.proto.nano.UserLimit;

import java.util.List;

public interface INymcard {

    void loadSettings();
    NymcardSettings settings();
    void setLoadSettingsListener(AsyncCallback callback);

    void loadCustomCreditsItem(Money add);
    StoreItemEntry customCreditsItem();
    void setLoadCustomCreditsItemListener(AsyncCallback callback);

    void loadCustomItem(Money cost);
    StoreItemEntry customItem();
    void setLoadCustomItemListener(AsyncCallback callback);

    void loadPresetList();
    void setLoadPresetListListener(AsyncCallback callback);
    List<StoreItemEntry> presetList();

    void loadContact(String id);
    Payment2Item contact();
    void setLoadContactListener(AsyncCallback callback);

    void resend(String id);
    void setResendListener(AsyncCallback callback);

    void loadUserLimits(String source);
    UserLimit loadedUserLimits();
    void setLoadUserLimitsListener(AsyncCallback callback);

    void loadTransfer(String id);
    Payment2 loadedTransfer();
    void setLoadTransferListener(AsyncCallback callback);

    /**
     * The outcome is read afterwards through createdTransferId or getCreateTransferErrorContext,
     * and is reported through the listener set with setCreateTransferListener.
     */
    void createTransfer(Money amount, String receiver, PairString message);
    String getCreateTransferErrorContext();
    String createdTransferId();
    void setCreateTransferListener(AsyncCallback callback);
}
