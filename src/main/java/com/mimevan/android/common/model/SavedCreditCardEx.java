/*
 * SavedCreditCard with an added label string, which is written to and read from a Parcel after the
 * superclass fields.
 */
package com.mimevan.android.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimevan.api.SavedCreditCard;

/**
 * Extends SavedCreditCard with a label.
 */
public class SavedCreditCardEx extends SavedCreditCard {

    /**
     * Lets a parcel restore this subclass, label included, and not just a plain SavedCreditCard.
     */
    public static final Creator<SavedCreditCardEx> CREATOR = new Parcelable.Creator<SavedCreditCardEx> () {
        @Override
        public SavedCreditCardEx createFromParcel(Parcel source) {
            return new SavedCreditCardEx(source);
        }

        @Override
        public SavedCreditCardEx[] newArray(int size) {
            return new SavedCreditCardEx[size];
        }
    };

    private String label;

    public SavedCreditCardEx() {
    }

    /**
     * Copies the values of the given card.
     */
    public SavedCreditCardEx(SavedCreditCard savedCreditCard) {
        // The source has no label, so the label stays null until setLabel is called.
        super(savedCreditCard.getId(),
                savedCreditCard.isDefault(),
                savedCreditCard.getGateway(),
                savedCreditCard.getContractJNI(),
                savedCreditCard.getCard(),
                savedCreditCard.isThreeDSEnabled());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.label);
    }

    /**
     * Reads the label last, matching writeToParcel, which writes it after the superclass data.
     */
    protected SavedCreditCardEx(Parcel in) {
        super(in);
        this.label = in.readString();
    }


    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // The label is left out of this text.
        return "SavedCreditCardEx{" +
                "id='" + getId() + '\'' +
                ", isDefault=" + isDefault() +
                ", gateway='" + getGateway() + '\'' +
                ", contract=" + getContract() +
                ", card=" + getCard() +
                '}';
    }
}
