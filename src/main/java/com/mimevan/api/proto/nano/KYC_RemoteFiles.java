/*
 * Wraps a repeated list of remote file messages as field 1 of a protobuf nano message, with Parcel
 * support through CREATOR. clear() sets the list to the element type's shared empty array, so
 * files starts non-null. writeTo and computeSerializedSize both visit the array in order and skip
 * null slots, keeping the byte count in step with what is written. mergeFrom appends parsed
 * entries to whatever the array already holds rather than replacing it.
 */
package com.mimevan.api.proto.nano;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

public final class KYC_RemoteFiles extends ParcelableMessageNano {
    private static volatile KYC_RemoteFiles[] _emptyArray;
    public static final Parcelable.Creator<KYC_RemoteFiles> CREATOR = new ParcelableMessageNanoCreator<KYC_RemoteFiles>(KYC_RemoteFiles.class);
    /**
     * Order is kept on the wire; null slots are allowed in memory but are left out when writing,
     * so they vanish after a round trip.
     */
    public KYC_RemoteFile[] files;

    public static KYC_RemoteFiles[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new KYC_RemoteFiles[0];
                }
            }
        }
        return _emptyArray;
    }

    public KYC_RemoteFiles() {
        clear();
    }

    public KYC_RemoteFiles clear() {
        // Uses the shared zero-length array rather than null, so callers and mergeFrom see length
        // 0 for an empty list.
        this.files = KYC_RemoteFile.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.files != null && this.files.length > 0) {
            for (int i = 0; i < this.files.length; i++) {
                KYC_RemoteFile element = this.files[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.files != null && this.files.length > 0) {
            for (int i = 0; i < this.files.length; i++) {
                KYC_RemoteFile element = this.files[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public KYC_RemoteFiles mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    // Append all consecutive entries of the repeated field to the existing array
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 10);
                    int i = this.files == null ? 0 : this.files.length;
                    KYC_RemoteFile[] newArray = new KYC_RemoteFile[(i + arrayLength)];
                    if (i != 0) {
                        // Copying keeps entries from earlier calls or from an earlier run of field
                        // 1, so a later run of the same field separated by other fields is
                        // appended too.
                        System.arraycopy(this.files, 0, newArray, 0, i);
                    }
                    // The loop stops one short. Every entry but the last is followed by an
                    // input.readTag() call, and the last entry is read without one, leaving that call to
                    // the outer loop.
                    while (i < newArray.length - 1) {
                        newArray[i] = new KYC_RemoteFile();
                        input.readMessage(newArray[i]);
                        input.readTag();
                        i++;
                    }
                    newArray[i] = new KYC_RemoteFile();
                    input.readMessage(newArray[i]);
                    // The new array replaces the old one only after every entry in the run has
                    // been read.
                    this.files = newArray;
                    break;
                default:
                    // Stop when an unknown field cannot be skipped
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException for malformed bytes.
     */
    public static KYC_RemoteFiles parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new KYC_RemoteFiles(), data);
    }

    public static KYC_RemoteFiles parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new KYC_RemoteFiles().mergeFrom(input);
    }
}
