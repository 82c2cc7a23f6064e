/*
 * Holds one contact's display name, a primary number, an optional list of PhoneNumber2 entries and
 * an image URI, and carries them between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel use the same field order. CREATOR sends unparcelling through that
 * constructor, so the two must change together. The copy constructor makes a new list container
 * but shares its elements.
 */
package com.mimevan.plus.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

public class ContactInfo implements Parcelable {

    private String name;
    private String number;
    /**
     * Untyped list. getNumbers and setNumbers expose it as ArrayList<PhoneNumber2>, and the Parcel
     * constructor fills it using that class's loader.
     */
    private ArrayList numbers;
    private String imageUri;

    public ContactInfo() {
    }

    public ContactInfo(@NonNull String number, @Nullable String name) {
        this.number = number;
        this.name = name;
    }

    public ContactInfo(@NonNull ContactInfo contact) {

        // A null argument leaves every field null instead of throwing.
        if (contact == null)
            return;

        this.setNumber(contact.getNumber());
        this.setName(contact.getName());
        this.setImageUri(contact.getImageUri());
        ArrayList list = contact.getNumbers();
        if (list != null) {
            // A new list over the same elements, so adding or removing numbers in the copy leaves
            // the source list unchanged.
            this.setNumbers(new ArrayList<PhoneNumber2>(list));
        }
    }

    protected ContactInfo(Parcel in) {
        // Reads in exactly the order writeToParcel writes: number, name, numbers, imageUri.
        // Reordering either side puts values into the wrong fields.
        number = in.readString();
        name = in.readString();
        numbers = in.readArrayList(PhoneNumber2.class.getClassLoader());
        imageUri = in.readString();
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<PhoneNumber2> getNumbers() {
        return numbers;
    }

    public void setNumbers(ArrayList<PhoneNumber2> numbers) {
        this.numbers = numbers;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeString(name);
        dest.writeList(numbers);
        dest.writeString(imageUri);
    }

    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return parseParcel(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return createArray(size);
        }

        public ContactInfo parseParcel(Parcel in) {
            return new ContactInfo(in);
        }

        public ContactInfo[] createArray(int size) {
            return new ContactInfo[size];
        }
    };

    @Override
    public String toString() {
        return "[" +
                "number = '" + number + '\'' +
                ", name = '" + name + '\'' +
                ", imageURI = '" + imageUri + '\'' +
                ", numbers = " + numbers +
                ']';
    }
}
