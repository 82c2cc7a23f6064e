/*
 * Stand-in for ParcelableMessageNano of the protobuf javanano Android helpers, which no served
 * protobuf-javanano version contains. A message goes into a Parcel as its class name followed by
 * its serialized bytes; ParcelableMessageNanoCreator reads it back.
 */
package com.google.protobuf.nano.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.nano.MessageNano;

public abstract class ParcelableMessageNano extends MessageNano implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(getClass().getName());
        out.writeByteArray(MessageNano.toByteArray(this));
    }
}
