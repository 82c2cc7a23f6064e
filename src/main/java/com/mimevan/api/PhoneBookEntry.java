/*
 * Holds a contact: an id, a full name, a country code and a list of PhoneField numbers, one of
 * which can be marked primary. Fields start as empty strings and an empty list, so a new entry can
 * take numbers through addPhoneNumber straight away. The entry round-trips through an Android
 * Parcel, with the phone list written as a typed list.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PhoneBookEntry extends Entity implements Parcelable {

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public String getFullName() { return fullName; }
    public void setFullName(String fullName) { this.fullName = fullName; }

    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }

    public List<PhoneField> getPhones() { return phones; }
    public void setPhones(List<PhoneField> phones) { this.phones = phones; }
    public PhoneField getPhoneNumber(int i) { return phones.get(i); }
    /**
     * Walks the whole list, sets primary on index i and clears it on every other entry, so at most
     * one number stays primary. With three numbers and i = 1 the flags become false, true, false,
     * and an i outside the list, such as 5 or -1, clears every flag. A null list is skipped.
     */
    public void setPrimaryPhoneNumber(int i) {
        if(getPhones()!=null) {
            for (int n = 0; n < getPhones().size(); n++) {
                getPhones().get(n).setPrimary(n==i);
            }
        }
    }
    /**
     * Uses the int overload of List.remove, so the number at position i is dropped. An
     * out-of-range i throws.
     */
    public void removePhoneNumber(int i) { phones.remove(i); }
    public void addPhoneNumber(PhoneField field) { phones.add(field); }

    private String id = "";
    private String fullName = "";
    private String countryCode = "";
    private List<PhoneField> phones = new ArrayList<>();

    public PhoneBookEntry () {
    }

    public PhoneBookEntry(String id, String fullName, String countryCode) {
        this();
        setId(id);
        setFullName(fullName);
        setCountryCode(countryCode);
    }

    /**
     * Replaces the default empty list with the given list as-is. Passing null leaves phones null,
     * after which the get, add and remove methods throw.
     */
    public PhoneBookEntry(String id, String fullName, String countryCode, List<PhoneField> phones) {
        this(id, fullName, countryCode);
        setPhones(phones);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.fullName);
        dest.writeString(this.countryCode);
        // The list is read back through PhoneField's CREATOR. A null list is written as -1 and
        // comes back as null.
        dest.writeTypedList(this.phones);
    }

    /**
     * Field initializers still run, but each read overwrites them, so a null string written out
     * comes back as null rather than empty.
     */
    protected PhoneBookEntry(Parcel in) {
        this.id = in.readString();
        this.fullName = in.readString();
        this.countryCode = in.readString();
        this.phones = in.createTypedArrayList(PhoneField.CREATOR);
    }

    public static final Parcelable.Creator<PhoneBookEntry> CREATOR = new Parcelable.Creator<PhoneBookEntry>() {
        @Override
        public PhoneBookEntry createFromParcel(Parcel source) {
            return new PhoneBookEntry(source);
        }

        @Override
        public PhoneBookEntry[] newArray(int size) {
            return new PhoneBookEntry[size];
        }
    };
}
