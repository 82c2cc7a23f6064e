/*
 * Holds one remote file record as a protobuf nano message (a nested local-file message, an id,
 * status text and its reason, a 64-bit size and a time string), converts it to and from the
 * protobuf wire format, and supports Android Parcels through CREATOR. writeTo and
 * computeSerializedSize walk the same six fields in the same order and skip any field still at the
 * value clear() gives it, so the counted size matches the bytes written. mergeFrom reads tags
 * until the input ends and overwrites scalar fields, while parseFrom always starts from a freshly
 * cleared instance.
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

public final class KYC_RemoteFile extends ParcelableMessageNano {
    /**
     * Shared zero-length array created lazily by emptyArray(); volatile so a thread that sees it
     * non-null also sees the finished array.
     */
    private static volatile KYC_RemoteFile[] _emptyArray;
    public static final Parcelable.Creator<KYC_RemoteFile> CREATOR = new ParcelableMessageNanoCreator<KYC_RemoteFile>(KYC_RemoteFile.class);
    public String id;
    public KYC_LocalFile local;
    public long size;
    public String status;
    public String statusReason;
    public String when;

    /**
     * Returns the same zero-length array on every call; the second null check inside the lock
     * stops two threads that both saw null from each creating an array.
     */
    public static KYC_RemoteFile[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new KYC_RemoteFile[0];
                }
            }
        }
        return _emptyArray;
    }

    public KYC_RemoteFile() {
        clear();
    }

    /**
     * Resets every field to its default: a null message, empty strings and zero size; cachedSize
     * -1 marks the memoized serialized size as not yet computed, so the next size query recomputes
     * it.
     */
    public KYC_RemoteFile clear() {
        this.local = null;
        this.id = "";
        this.status = "";
        this.statusReason = "";
        this.size = 0;
        this.when = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields are written in ascending field number, 1 through 6; a field left at its clear()
        // default is not written, and reading the bytes back yields that same default.
        if (this.local != null) {
            output.writeMessage(1, this.local);
        }
        if (!this.id.equals("")) {
            output.writeString(2, this.id);
        }
        if (!this.status.equals("")) {
            output.writeString(3, this.status);
        }
        if (!this.statusReason.equals("")) {
            output.writeString(4, this.statusReason);
        }
        if (this.size != 0) {
            output.writeInt64(5, this.size);
        }
        if (!this.when.equals("")) {
            output.writeString(6, this.when);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must add exactly what writeTo writes, field for field, because the cached result is used
        // as the length prefix when this message is nested in another.
        int size = super.computeSerializedSize();
        if (this.local != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.local);
        }
        if (!this.id.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.id);
        }
        if (!this.status.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.status);
        }
        if (!this.statusReason.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.statusReason);
        }
        if (this.size != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(5, this.size);
        }
        if (this.when.equals("")) {
            return size;
        }
        return size + CodedOutputByteBufferNano.computeStringSize(6, this.when);
    }

    @Override
    public KYC_RemoteFile mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Each tag is the field number shifted left three bits plus the wire type; readTag
            // returns 0 at the end of input, which ends the loop.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2 (length-delimited), that is (1 << 3) | 2.
                case 10:
                    // An existing local message is reused, so repeated occurrences of field 1
                    // merge into it instead of replacing it.
                    if (this.local == null) {
                        this.local = new KYC_LocalFile();
                    }
                    input.readMessage(this.local);
                    break;
                case 18:
                    this.id = input.readString();
                    break;
                case 26:
                    this.status = input.readString();
                    break;
                case 34:
                    this.statusReason = input.readString();
                    break;
                // Tag 40 is field 5 with wire type 0, that is (5 << 3) | 0, a varint holding the
                // 64-bit size.
                case 40:
                    this.size = input.readInt64();
                    break;
                case 50:
                    this.when = input.readString();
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
     * Throws InvalidProtocolBufferNanoException when the bytes are not a valid encoding.
     */
    public static KYC_RemoteFile parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new KYC_RemoteFile(), data);
    }

    public static KYC_RemoteFile parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new KYC_RemoteFile().mergeFrom(input);
    }
}
