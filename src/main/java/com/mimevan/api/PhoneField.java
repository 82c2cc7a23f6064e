/*
 * A phone number with its type and a primary flag, sent in a Parcel; the flag is written as one
 * byte.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One phone number of a user or contact, with its type ("mobile", ...) and whether it is the
 * primary one.
 */
public class PhoneField extends Entity implements Parcelable {
    private String number;
    private String type;
    private boolean primary;

    /**
     * primary starts false. setPrimary is the only way to change it, and this class has no getter
     * for it.
     */
    public PhoneField(String number, String type) {
        this.number = number;
        this.type = type;
    }

    protected PhoneField(Parcel in) {
        number = in.readString();
        type = in.readString();
        // Reads follow the write order: number, type, then the flag. Any non-zero byte reads as
        // true, so a flag written as 1 comes back true and one written as 0 comes back false.
        primary = in.readByte() != 0;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.number);
        dest.writeString(this.type);
        dest.writeByte(this.primary ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<PhoneField> CREATOR = new Parcelable.Creator<PhoneField>() {
        public PhoneField createFromParcel(Parcel source) {
            return new PhoneField(source);
        }

        public PhoneField[] newArray(int size) {
            return new PhoneField[size];
        }
    };
}
