/*
 * Holds the result of interpreting a phone number. It carries country and area text, formatted
 * pieces, a line Type, call and SMS rates as Money, an int cursor, a validity flag and a list of
 * time zones. Either constructor can be used to build it, and it is sent across processes as a
 * Parcelable. The Parcel constructor must read fields in the same order writeToParcel writes them.
 * That order puts the rates before the type, unlike the constructor arguments.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InterpretedPhoneNumber extends Entity implements Parcelable {
    private String countryCode;
    private String areaName;
    private String formatted;
    private String formattedCountryCode;
    private String formattedMainPart;
    private Type type;
    private Money callRate;
    private Money smsRate;
    private int cursor;
    private boolean valid;
    private List<String> timezones;

    /**
     * The key is what the int constructor matches on, but the parcel stores the ordinal. Both run
     * 0 to 2 now, and reordering the constants would change the encoding.
     */
    public enum Type {
        kUnknown(0), kFixedLine(1), kMobile(2);
        private int key;

        Type(int key_) {
            key = key_;
        }

        public int getKey() {
            return key;
        }
    }

    public InterpretedPhoneNumber(String countryCode, String areaName, String formatted,
                                  String formattedCountryCode, String formattedMainPart,
                                  Type type, Money callRate, Money smsRate,
                                  int cursor, boolean valid, List<String> timezones) {
        setCountryCode(countryCode);
        setAreaName(areaName);
        setFormatted(formatted);
        setFormattedCountryCode(formattedCountryCode);
        setFormattedMainPart(formattedMainPart);
        setCallRate(callRate);
        setSmsRate(smsRate);
        setType(type);
        setCursor(cursor);
        setValid(valid);
        setTimezones(timezones);
    }

    /**
     * Delegates with kUnknown first and then searches for a matching key. For example, 2 becomes
     * kMobile, while an unmatched value such as 5 stays kUnknown rather than null.
     */
    protected InterpretedPhoneNumber(String countryCode, String areaName, String formatted,
                                     String formattedCountryCode, String formattedMainPart,
                                     int type, Money callRate, Money smsRate,
                                     int cursor, boolean valid, List<String> timezones) {
        this(countryCode, areaName, formatted, formattedCountryCode, formattedMainPart,
            Type.kUnknown, callRate, smsRate, cursor, valid, timezones);
        Type[] types = Type.values();
        for (Type t : types) {
            if (t.getKey() == type) {
                setType(t);
                break;
            }
        }
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getFormatted() {
        return formatted;
    }

    public void setFormatted(String formatted) {
        this.formatted = formatted;
    }

    public String getFormattedCountryCode() {
        return formattedCountryCode;
    }

    public void setFormattedCountryCode(String formattedCountryCode) {
        this.formattedCountryCode = formattedCountryCode;
    }

    public String getFormattedMainPart() {
        return formattedMainPart;
    }

    public void setFormattedMainPart(String formattedMainPart) {
        this.formattedMainPart = formattedMainPart;
    }

    public Money getCallRate() {
        return callRate;
    }

    public void setCallRate(Money callRate) {
        this.callRate = callRate;
    }

    public Money getSmsRate() {
        return smsRate;
    }

    public void setSmsRate(Money smsRate) {
        this.smsRate = smsRate;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public List<String> getTimezones() {
        return timezones;
    }

    public void setTimezones(List<String> timezones) {
        this.timezones = timezones;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is five strings, two Money parcelables, the type ordinal, cursor, the valid byte
     * and then the timezones. Any new field must be added at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(countryCode);
        dest.writeString(areaName);
        dest.writeString(formatted);
        dest.writeString(formattedCountryCode);
        dest.writeString(formattedMainPart);
        dest.writeParcelable(callRate, flags);
        dest.writeParcelable(smsRate, flags);
        // -1 marks a null type, because ordinals are never negative.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeInt(cursor);
        // Parcel has no boolean write here, so the flag is stored as the byte 1 or 0. The reader
        // treats any non-zero byte as true.
        dest.writeByte((byte) (valid ? 1 : 0));
        // A null list is written with a -1 length and comes back as null from
        // createStringArrayList.
        dest.writeStringList(timezones);
    }

    /**
     * Mirrors writeToParcel field for field. A type of -1 restores null, and other values index
     * Type.values() by ordinal.
     */
    protected InterpretedPhoneNumber(Parcel in) {
        countryCode = in.readString();
        areaName = in.readString();
        formatted = in.readString();
        formattedCountryCode = in.readString();
        formattedMainPart = in.readString();
        callRate = in.readParcelable(Money.class.getClassLoader());
        smsRate = in.readParcelable(Money.class.getClassLoader());
        int tmpType = in.readInt();
        type = tmpType == -1 ? null : Type.values()[tmpType];
        cursor = in.readInt();
        valid = in.readByte() != 0;
        timezones = in.createStringArrayList();
    }

    public static final Creator<InterpretedPhoneNumber> CREATOR = new Creator<InterpretedPhoneNumber>() {
        @Override
        public InterpretedPhoneNumber createFromParcel(
            Parcel in) {
            return new InterpretedPhoneNumber(in);
        }

        @Override
        public InterpretedPhoneNumber[] newArray(int size) {
            return new InterpretedPhoneNumber[size];
        }
    };
}
