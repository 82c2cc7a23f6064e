/*
 * Describes a stored payment card as an id, a default flag, a gateway string, a
 * Payment.RecurringContract, a CreditCard and the isThreeDSEnabled flag, and makes it Parcelable.
 * One constructor takes the contract as an enum and another takes it as an int key converted with
 * RecurringContract.fromKey. getContractJNI converts the contract back to an int key. Parcels use
 * a different encoding: they carry the two booleans as single bytes and the contract as its
 * ordinal, with -1 for null.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

public class SavedCreditCard extends Entity implements Parcelable {
    private String id;
    private boolean isDefault = false;
    private String gateway;
    private Payment.RecurringContract contract;
    private CreditCard card;
    private boolean isThreeDSEnabled = false;
    public SavedCreditCard() {
    }

    public SavedCreditCard(String id, boolean isDefault, String gateway, Payment.RecurringContract contract, CreditCard card, boolean isThreeDSEnabled) {
        this.id = id;
        this.isDefault = isDefault;
        this.gateway = gateway;
        this.contract = contract;
        this.card = card;
        this.isThreeDSEnabled = isThreeDSEnabled;
    }

    /**
     * Takes the contract as an int key, the same kind of value getContractJNI returns.
     */
    protected SavedCreditCard(String id, boolean isDefault, String gateway, int contract, CreditCard card, boolean isThreeDSEnabled) {
        this.id = id;
        this.isDefault = isDefault;
        this.gateway = gateway;
        this.contract = Payment.RecurringContract.fromKey(contract);
        this.card = card;
        this.isThreeDSEnabled = isThreeDSEnabled;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setIsDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public Payment.RecurringContract getContract() {
        return contract;
    }

    public int getContractJNI() {
        // A null contract is reported as kNone's key, so callers cannot tell null from an explicit
        // kNone.
        return contract == null ? Payment.RecurringContract.kNone.getKey() : contract.getKey();
    }

    public void setContract(Payment.RecurringContract contract) {
        this.contract = contract;
    }

    public CreditCard getCard() {
        return card;
    }

    public void setCard(CreditCard card) {
        this.card = card;
    }

    public boolean isThreeDSEnabled() {
        return isThreeDSEnabled;
    }

    public void setIsThreeDSEnabled(boolean threeDSEnabled) {
        isThreeDSEnabled = threeDSEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // Each boolean is written as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeString(this.gateway);
        // The contract is written by ordinal, not getKey(). The reader indexes
        // RecurringContract.values() with it, so this encoding follows that enum's declaration
        // order; -1 marks null.
        dest.writeInt(this.contract == null ? -1 : this.contract.ordinal());
        // The card must be read at this same position in the Parcel constructor, using
        // CreditCard's class loader.
        dest.writeParcelable(this.card, flags);
        dest.writeByte(this.isThreeDSEnabled ? (byte) 1 : (byte) 0);
    }

    protected SavedCreditCard(Parcel in) {
        this.id = in.readString();
        this.isDefault = in.readByte() != 0;
        this.gateway = in.readString();
        int tmpContract = in.readInt();
        this.contract = tmpContract == -1 ? null : Payment.RecurringContract.values()[tmpContract];
        this.card = in.readParcelable(CreditCard.class.getClassLoader());
        this.isThreeDSEnabled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SavedCreditCard> CREATOR = new Parcelable.Creator<SavedCreditCard>() {
        @Override
        public SavedCreditCard createFromParcel(Parcel source) {
            return new SavedCreditCard(source);
        }

        @Override
        public SavedCreditCard[] newArray(int size) {
            return new SavedCreditCard[size];
        }
    };
}
