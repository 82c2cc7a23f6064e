/*
 * Describes one line of a payment: a quantity of a StoreItemEntry plus optional detail fields in
 * three groups named imtu, credits and nymcard. One constructor takes only the quantity and item,
 * and another sets every field. Nothing checks which detail group is filled. The object
 * round-trips through an Android Parcel, where writeToParcel and the Parcel constructor must list
 * the sixteen fields in the same order and with the same types, and CREATOR rebuilds it.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class Payment2Item extends Entity implements Parcelable {

    //region getters and setters
    public int getMainQuantity() { return main_quantity; }
    public void setMainQuantity(int main_quantity) { this.main_quantity = main_quantity; }

    public StoreItemEntry getMainItem() { return main_item; }
    public void setMainItem(StoreItemEntry main_item) { this.main_item = main_item; }

    public String getDetailsImtuRef() { return details_imtu_ref; }
    public void setDetailsImtuRef(String details_imtu_ref) { this.details_imtu_ref = details_imtu_ref; }

    public String getDetailsImtuMsisdn() { return details_imtu_msisdn; }
    public void setDetailsImtuMsisdn(String details_imtu_msisdn) { this.details_imtu_msisdn = details_imtu_msisdn; }

    public String getDetailsImtuMsisdnContact() { return details_imtu_msisdn_contact; }
    public void setDetailsImtuMsisdnContact(String details_imtu_msisdn_contact) { this.details_imtu_msisdn_contact = details_imtu_msisdn_contact; }

    /**
     * This getter uses the get prefix rather than is. The value is false when the short
     * constructor is used.
     */
    public boolean getDetailsCreditsAutoRecharge() { return details_credits_auto_recharge; }
    public void setDetailsCreditsAutoRecharge(boolean details_credits_auto_recharge) { this.details_credits_auto_recharge = details_credits_auto_recharge; }

    public Money getDetailsCreditsBonus() { return details_credits_bonus; }
    public void setDetailsCreditsBonus(Money details_credits_bonus) { this.details_credits_bonus = details_credits_bonus; }

    public String getDetailsNymcardImtuRef() { return details_nymcard_imtu_ref; }
    public void setDetailsNymcardImtuRef(String details_nymcard_imtu_ref) { this.details_nymcard_imtu_ref = details_nymcard_imtu_ref; }

    public String getDetailsNymcardImtuMsisdn() { return details_nymcard_imtu_msisdn; }
    public void setDetailsNymcardImtuMsisdn(String details_nymcard_imtu_msisdn) { this.details_nymcard_imtu_msisdn = details_nymcard_imtu_msisdn; }

    public String getDetailsNymcardImtuMsisdnFirstName() { return details_nymcard_imtu_msisdn_first_name; }
    public void setDetailsNymcardImtuMsisdnFirstName(String details_nymcard_imtu_msisdn_first_name) { this.details_nymcard_imtu_msisdn_first_name = details_nymcard_imtu_msisdn_first_name; }

    public String getDetailsNymcardImtuMsisdnLastName() { return details_nymcard_imtu_msisdn_last_name; }
    public void setDetailsNymcardImtuMsisdnLastName(String details_nymcard_imtu_msisdn_last_name) { this.details_nymcard_imtu_msisdn_last_name = details_nymcard_imtu_msisdn_last_name; }

    /**
     * Stored as a java.util.Date, and carried in the Parcel as epoch milliseconds.
     */
    public Date getDetailsNymcardImtuMsisdnDob() { return details_nymcard_imtu_msisdn_dob; }
    public void setDetailsNymcardImtuMsisdnDob(Date details_nymcard_imtu_msisdn_dob) { this.details_nymcard_imtu_msisdn_dob = details_nymcard_imtu_msisdn_dob; }

    public String getDetailsNymcardImtuMsisdnAddress() { return details_nymcard_imtu_msisdn_address; }
    public void setDetailsNymcardImtuMsisdnAddress(String details_nymcard_imtu_msisdn_address) { this.details_nymcard_imtu_msisdn_address = details_nymcard_imtu_msisdn_address; }

    public String getDetailsNymcardImtuMsisdnCity() { return details_nymcard_imtu_msisdn_city; }
    public void setDetailsNymcardImtuMsisdnCity(String details_nymcard_imtu_msisdn_city) { this.details_nymcard_imtu_msisdn_city = details_nymcard_imtu_msisdn_city; }

    public String getDetailsNymcardImtuMsisdnPostalCode() { return details_nymcard_imtu_msisdn_postal_code; }
    public void setDetailsNymcardImtuMsisdnPostalCode(String details_nymcard_imtu_msisdn_postal_code) { this.details_nymcard_imtu_msisdn_postal_code = details_nymcard_imtu_msisdn_postal_code; }

    public SavedCreditCard getDetailsNymcardCreditCard() { return details_nymcard_credit_card; }
    public void setDetailsNymcardCreditCard(SavedCreditCard details_nymcard_credit_card) { this.details_nymcard_credit_card = details_nymcard_credit_card; }
    //endregion

    private int main_quantity;
    private StoreItemEntry main_item;
    /**
     * The imtu group holds a reference, an msisdn and a contact string, all null unless set.
     */
    private String details_imtu_ref;
    private String details_imtu_msisdn;
    private String details_imtu_msisdn_contact;
    /**
     * The credits group holds a flag, false by default, and a Money bonus, null by default.
     */
    private boolean details_credits_auto_recharge;
    private Money details_credits_bonus;
    /**
     * The nymcard group holds a reference, an msisdn, names, a birth date, address parts and a
     * SavedCreditCard.
     */
    private String details_nymcard_imtu_ref;
    private String details_nymcard_imtu_msisdn;
    private String details_nymcard_imtu_msisdn_first_name;
    private String details_nymcard_imtu_msisdn_last_name;
    private Date details_nymcard_imtu_msisdn_dob;
    private String details_nymcard_imtu_msisdn_address;
    private String details_nymcard_imtu_msisdn_city;
    private String details_nymcard_imtu_msisdn_postal_code;
    private SavedCreditCard details_nymcard_credit_card;

    /**
     * Short form that leaves every detail field at its default, null for objects and false for the
     * flag. There is no no-arg constructor, so a quantity and an item must always be supplied.
     */
    public Payment2Item(int main_quantity, StoreItemEntry main_item) {
        this.main_quantity = main_quantity;
        this.main_item = main_item;
    }

    /**
     * Full form that assigns each argument straight to its field, storing the Date and nested
     * objects by reference with no checks. The argument order follows the field declaration order.
     */
    public Payment2Item(int main_quantity, StoreItemEntry main_item, String details_imtu_ref, String details_imtu_msisdn, String details_imtu_msisdn_contact, boolean details_credits_auto_recharge, Money details_credits_bonus, String details_nymcard_imtu_ref, String details_nymcard_imtu_msisdn, String details_nymcard_imtu_msisdn_first_name, String details_nymcard_imtu_msisdn_last_name, Date details_nymcard_imtu_msisdn_dob, String details_nymcard_imtu_msisdn_address, String details_nymcard_imtu_msisdn_city, String details_nymcard_imtu_msisdn_postal_code, SavedCreditCard details_nymcard_credit_card) {
        this.main_quantity = main_quantity;
        this.main_item = main_item;
        this.details_imtu_ref = details_imtu_ref;
        this.details_imtu_msisdn = details_imtu_msisdn;
        this.details_imtu_msisdn_contact = details_imtu_msisdn_contact;
        this.details_credits_auto_recharge = details_credits_auto_recharge;
        this.details_credits_bonus = details_credits_bonus;
        this.details_nymcard_imtu_ref = details_nymcard_imtu_ref;
        this.details_nymcard_imtu_msisdn = details_nymcard_imtu_msisdn;
        this.details_nymcard_imtu_msisdn_first_name = details_nymcard_imtu_msisdn_first_name;
        this.details_nymcard_imtu_msisdn_last_name = details_nymcard_imtu_msisdn_last_name;
        this.details_nymcard_imtu_msisdn_dob = details_nymcard_imtu_msisdn_dob;
        this.details_nymcard_imtu_msisdn_address = details_nymcard_imtu_msisdn_address;
        this.details_nymcard_imtu_msisdn_city = details_nymcard_imtu_msisdn_city;
        this.details_nymcard_imtu_msisdn_postal_code = details_nymcard_imtu_msisdn_postal_code;
        this.details_nymcard_credit_card = details_nymcard_credit_card;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format. Any added field must be written here and read
        // in the Parcel constructor at the same position.
        dest.writeInt(this.main_quantity);
        // Nested Parcelables such as the item, the bonus and the card are written with their type
        // so they can be read back. Null is allowed.
        dest.writeParcelable(this.main_item, flags);
        dest.writeString(this.details_imtu_ref);
        dest.writeString(this.details_imtu_msisdn);
        dest.writeString(this.details_imtu_msisdn_contact);
        // The flag is stored as one byte: 1 for true and 0 for false.
        dest.writeByte(this.details_credits_auto_recharge ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.details_credits_bonus, flags);
        dest.writeString(this.details_nymcard_imtu_ref);
        dest.writeString(this.details_nymcard_imtu_msisdn);
        dest.writeString(this.details_nymcard_imtu_msisdn_first_name);
        dest.writeString(this.details_nymcard_imtu_msisdn_last_name);
        // The birth date is written as epoch milliseconds, with -1 standing for null.
        dest.writeLong(this.details_nymcard_imtu_msisdn_dob != null ? this.details_nymcard_imtu_msisdn_dob.getTime() : -1);
        dest.writeString(this.details_nymcard_imtu_msisdn_address);
        dest.writeString(this.details_nymcard_imtu_msisdn_city);
        dest.writeString(this.details_nymcard_imtu_msisdn_postal_code);
        dest.writeParcelable(this.details_nymcard_credit_card, flags);
    }

    /**
     * Reads the sixteen values in the same sequence writeToParcel wrote them. Reading one out of
     * order would misread every later value.
     */
    protected Payment2Item(Parcel in) {
        this.main_quantity = in.readInt();
        // Each readParcelable call gets the class loader of the expected type so the nested class
        // can be resolved.
        this.main_item = in.readParcelable(StoreItemEntry.class.getClassLoader());
        this.details_imtu_ref = in.readString();
        this.details_imtu_msisdn = in.readString();
        this.details_imtu_msisdn_contact = in.readString();
        // Any non-zero byte reads as true, which matches the 1 written for true.
        this.details_credits_auto_recharge = in.readByte() != 0;
        this.details_credits_bonus = in.readParcelable(Money.class.getClassLoader());
        this.details_nymcard_imtu_ref = in.readString();
        this.details_nymcard_imtu_msisdn = in.readString();
        this.details_nymcard_imtu_msisdn_first_name = in.readString();
        this.details_nymcard_imtu_msisdn_last_name = in.readString();
        long tmpDetails_nymcard_imtu_msisdn_dob = in.readLong();
        // -1 becomes null, and any other value becomes a Date at that many milliseconds since the
        // epoch.
        this.details_nymcard_imtu_msisdn_dob = tmpDetails_nymcard_imtu_msisdn_dob == -1 ? null : new Date(tmpDetails_nymcard_imtu_msisdn_dob);
        this.details_nymcard_imtu_msisdn_address = in.readString();
        this.details_nymcard_imtu_msisdn_city = in.readString();
        this.details_nymcard_imtu_msisdn_postal_code = in.readString();
        this.details_nymcard_credit_card = in.readParcelable(SavedCreditCard.class.getClassLoader());
    }

    /**
     * Android uses this field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Payment2Item> CREATOR = new Parcelable.Creator<Payment2Item>() {
        @Override
        public Payment2Item createFromParcel(Parcel source) {
            return new Payment2Item(source);
        }

        @Override
        public Payment2Item[] newArray(int size) {
            return new Payment2Item[size];
        }
    };
}
