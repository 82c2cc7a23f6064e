/*
 * Holds a bank account's holder name, number, IBAN, SWIFT code, bank name and bank address as six
 * strings, and moves them through an Android Parcel. The fields keep snake_case names while the
 * accessors use camelCase. The Entity text dump prints the field names, so renaming a field
 * changes toString output. The Parcel methods write and read the six values in one shared order.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Properties of a bank account.
 */
public class BankTransfer extends Entity
    implements Parcelable {
    private String acc_name;
    private String acc_number;
    private String acc_iban;
    private String acc_swift;
    private String bank_name;
    private String bank_address;

    /**
     * All six fields start null, and writeString and readString carry null values through the
     * Parcel unchanged.
     */
    public BankTransfer() {
    }

    /**
     * The arguments follow the same order as the Parcel layout.
     */
    public BankTransfer(String acc_name, String acc_number, String acc_iban, String acc_swift, String bank_name,
                        String bank_address) {
        this.acc_name = acc_name;
        this.acc_number = acc_number;
        this.acc_iban = acc_iban;
        this.acc_swift = acc_swift;
        this.bank_name = bank_name;
        this.bank_address = bank_address;
    }

    public String getAccName() {
        return acc_name;
    }

    public void setAccName(String acc_name) {
        this.acc_name = acc_name;
    }

    public String getAccNumber() {
        return acc_number;
    }

    public void setAccNumber(String acc_number) {
        this.acc_number = acc_number;
    }

    public String getAccIban() {
        return acc_iban;
    }

    public void setAccIban(String acc_iban) {
        this.acc_iban = acc_iban;
    }

    public String getAccSwift() {
        return acc_swift;
    }

    public void setAccSwift(String acc_swift) {
        this.acc_swift = acc_swift;
    }

    public String getBankName() {
        return bank_name;
    }

    public void setBankName(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBankAddress() {
        return bank_address;
    }

    public void setBankAddress(String bank_address) {
        this.bank_address = bank_address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every value is a String, so a mismatched read order would not fail. It would silently
        // put, for example, the IBAN into the account number.
        dest.writeString(this.acc_name);
        dest.writeString(this.acc_number);
        dest.writeString(this.acc_iban);
        dest.writeString(this.acc_swift);
        dest.writeString(this.bank_name);
        dest.writeString(this.bank_address);
    }

    /**
     * Reads in the same sequence as writeToParcel: name, number, IBAN, SWIFT, bank name, address.
     */
    protected BankTransfer(Parcel in) {
        this.acc_name = in.readString();
        this.acc_number = in.readString();
        this.acc_iban = in.readString();
        this.acc_swift = in.readString();
        this.bank_name = in.readString();
        this.bank_address = in.readString();
    }

    public static final Creator<BankTransfer> CREATOR = new Creator<BankTransfer>() {
        @Override
        public BankTransfer createFromParcel(Parcel source) {
            return new BankTransfer(source);
        }

        @Override
        public BankTransfer[] newArray(int size) {
            return new BankTransfer[size];
        }
    };
}
