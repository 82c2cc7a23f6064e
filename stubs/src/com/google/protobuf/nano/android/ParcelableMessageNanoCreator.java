/*
 * Stand-in for ParcelableMessageNanoCreator of the protobuf javanano Android helpers, which no
 * served protobuf-javanano version contains. Reads what ParcelableMessageNano.writeToParcel wrote
 * (class name, then the serialized bytes) and parses the bytes into a new message of the class
 * this creator was made for.
 */
package com.google.protobuf.nano.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.lang.reflect.Array;

public final class ParcelableMessageNanoCreator<T extends MessageNano> implements Parcelable.Creator<T> {

    private final Class<T> clazz;

    public ParcelableMessageNanoCreator(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T createFromParcel(Parcel in) {
        // The class name is written for readers that do not know the type; this creator does.
        in.readString();
        byte[] data = in.createByteArray();
        try {
            return MessageNano.mergeFrom(clazz.getDeclaredConstructor().newInstance(), data);
        } catch (InvalidProtocolBufferNanoException e) {
            throw new IllegalArgumentException("Bad " + clazz.getSimpleName() + " in parcel", e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + clazz.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T[] newArray(int size) {
        return (T[]) Array.newInstance(clazz, size);
    }
}
