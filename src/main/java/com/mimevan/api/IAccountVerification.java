/*
 * The verification contract is built from trigger calls such as loadLinkedAccounts or
 * mobileInitiate. Each trigger has a setter for its own AsyncCallback and, where it has a result,
 * a getter such as linkedAccounts, status or businessInfo. Linked-account and business data come
 * as nano protobuf messages, and status comes as PairString values from the JNI types package.
 */
package com.mimevan.api;

import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.api.phone.engine.jni.types.PairString;
import com.mimevan.api.proto.nano.Accounts;
import com.mimevan.api.proto.nano.BusinessInfo;

import java.util.List;

/**
 * Proof of who the user is: linked mobile, Facebook and legacy accounts, documents, the passcode
 * and the business details. Each action has its AsyncCallback listener setter.
 */
public interface IAccountVerification {
    void loadLinkedAccounts();
    Accounts linkedAccounts();
    List<PairString> status();
    void mobileValidate(String verificationId, String code, String password);
    void facebookValidate(String facebookToken);
    void legacyValidate(String username, String password);
    void mobileInitiate(String mobileNumber);
    /**
     * The validated username and password getters come in mobile and Facebook pairs; legacy
     * validation has no such getters.
     */
    String getMobileVerificationId();
    String getMobileValidatedUsername();
    String getMobileValidatedPassword();
    String getFacebookValidatedUsername();
    String getFacebookValidatedPassword();
    void mobileUnlink();
    void facebookUnlink();
    void legacyUnlink();
    void documentsInitiate();
    void loadStatus();
    void passcodeChange(String oldPasscode, String newPasscode);
    /**
     * Takes the balance as a float, unlike the Money type that other contracts use for amounts.
     */
    void passcodeReset(float balance);
    void passcodeValidate(String passcode);
    /**
     * There is one setter for each action above. A new action needs its own setter here, and every
     * implementation must then add it.
     */
    void setLoadLinkedAccountsListener(AsyncCallback callback);
    void setMobileValidateListener(AsyncCallback callback);
    void setFacebookValidateListener(AsyncCallback callback);
    void setLegacyValidateListener(AsyncCallback callback);
    void setMobileInitiateListener(AsyncCallback callback);
    void setMobileUnlinkListener(AsyncCallback callback);
    void setFacebookUnlinkListener(AsyncCallback callback);
    void setLegacyUnlinkListener(AsyncCallback callback);
    void setDocumentsInitiateListener(AsyncCallback callback);
    void setLoadStatusListener(AsyncCallback callback);
    void setPasscodeChangeListener(AsyncCallback callback);
    void setPasscodeResetListener(AsyncCallback callback);
    void setPasscodeValidateListener(AsyncCallback callback);
    /**
     * Business info is loaded, read and updated with the same BusinessInfo protobuf type, and
     * loading and updating each have their own listener.
     */
    void loadBusinessInfo();
    BusinessInfo businessInfo();
    void updateBusinessInfo(BusinessInfo businessInfo);
    void setLoadBusinessInfoListener(AsyncCallback callback);
    void setUpdateBusinessInfoListener(AsyncCallback callback);
}
