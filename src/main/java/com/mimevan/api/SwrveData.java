/*
 * Holds an ordered list of name/value PairString attributes and carries it across Android Parcels.
 * writeToParcel writes the whole list with writeList, and the Parcel constructor, reached through
 * CREATOR, reads it back into a fresh ArrayList using PairString's class loader.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimevan.api.phone.engine.jni.types.PairString;

import java.util.ArrayList;
import java.util.List;

public class SwrveData extends Entity implements Parcelable {
    private List<PairString> attributes;

    public List<PairString> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<PairString> attributes) {
        this.attributes = attributes;
    }

    /**
     * Appends to the held list itself, so after the list constructor or setAttributes the caller's
     * own list object is the one that grows.
     */
    public void addAttribute(String name, String value) {
        this.attributes.add(new PairString(name, value));
    }

    public SwrveData() {
        attributes = new ArrayList<>();
    }

    public SwrveData(List<PairString> attributes) {
        this.attributes = attributes;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.attributes);
    }

    protected SwrveData(Parcel in) {
        this.attributes = new ArrayList<>();
        in.readList(this.attributes, PairString.class.getClassLoader());
    }

    public static final Parcelable.Creator<SwrveData> CREATOR = new Parcelable.Creator<SwrveData>() {
        @Override
        public SwrveData createFromParcel(Parcel source) {
            return new SwrveData(source);
        }

        @Override
        public SwrveData[] newArray(int size) {
            return new SwrveData[size];
        }
    };
}
