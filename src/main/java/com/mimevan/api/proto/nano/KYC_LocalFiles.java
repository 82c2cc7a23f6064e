/*
 * Holds a list of KYC_RemoteFile messages as repeated field 1 and converts it to and from the
 * protobuf wire format. Writing and sizing skip null entries under the same checks, and mergeFrom
 * appends each run of field 1 records to the list already held, so merging twice accumulates
 * entries rather than replacing them.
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

public final class KYC_LocalFiles extends ParcelableMessageNano {

    private static volatile KYC_LocalFiles[] _emptyArray;
    public static final Parcelable.Creator<KYC_LocalFiles> CREATOR = new ParcelableMessageNanoCreator<>(KYC_LocalFiles.class);

    /**
     * Double-checked locking with a volatile field builds the zero-length array once and returns
     * the same instance on every later call.
     */
    public static KYC_LocalFiles[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new KYC_LocalFiles[0];
                }
            }
        }
        return _emptyArray;
    }

    // field
    public KYC_RemoteFile[] files;

    public KYC_LocalFiles() {
        clear();
    }

    /**
     * The list starts as the shared empty KYC_RemoteFile array, and cachedSize -1 forces the size
     * to be recomputed.
     */
    public KYC_LocalFiles clear() {
        files = KYC_RemoteFile.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // A null or empty array writes nothing; each non-null element becomes its own
        // length-delimited field 1 record.
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                KYC_RemoteFile element = files[i];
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
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                KYC_RemoteFile element = files[i];
                if (element != null) {
                    // Adds each element's size together with its tag and length prefix, matching
                    // what writeMessage emits above.
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public KYC_LocalFiles mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // An unknown tag is skipped; if parseUnknownField returns false, reading stops
                    // and the message is returned as it stands.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 10 is field 1, length-delimited. With one file held and two consecutive
                // records in the input, newArray gets 3 slots: slot 0 is copied, slot 1 is read
                // and then consumes the tag of the next record, and slot 2 is read last, leaving
                // its following tag to the outer loop.
                case 10: {
                    int arrayLength = WireFormatNano
                            .getRepeatedFieldArrayLength(input, 10);
                    int i = files == null ? 0 : files.length;
                    KYC_RemoteFile[] newArray = new KYC_RemoteFile[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(files, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new KYC_RemoteFile();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new KYC_RemoteFile();
                    input.readMessage(newArray[i]);
                    files = newArray;
                    break;
                }
            }
        }
    }

    public static KYC_LocalFiles parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano
                .mergeFrom(new KYC_LocalFiles(), data);
    }

    public static KYC_LocalFiles parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new KYC_LocalFiles().mergeFrom(input);
    }
}
