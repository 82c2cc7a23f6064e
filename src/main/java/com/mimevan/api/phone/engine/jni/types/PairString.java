/*
 * Wraps a pair of strings so it can travel through an Android Parcel, writing the first string and
 * then the second and rebuilding them in that same order. CREATOR is the entry point Android uses
 * to unparcel single instances and arrays.
 */
package com.mimevan.api.phone.engine.jni.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.mimevan.api.Pair;

public class PairString extends Pair<String, String> implements Parcelable {

    public static final Creator<PairString> CREATOR = new Creator<PairString>() {
        @Override
        public PairString createFromParcel(Parcel in) {
            return new PairString(in);
        }

        @Override
        public PairString[] newArray(int size) {
            return new PairString[size];
        }
    };

    public PairString(final String first, final String second) {
        super(first, second);
    }

    @Override
    public String getFirst() {
        return super.getFirst();
    }

    @Override
    public String getSecond() {
        return super.getSecond();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getFirst());
        dest.writeString(getSecond());
    }

    /**
     * Java evaluates the two readString calls left to right, so the first string read becomes
     * first, matching the write order in writeToParcel.
     */
    protected PairString(Parcel in) {
        super(in.readString(), in.readString());
    }
}
