/*
 * Describes one local file by a type code, a list of string tags and a path, and converts it to
 * and from the protobuf wire format. Defaults (type kSelfie, no tags, empty path) are left out
 * when writing, and the size computation follows the same rules so the cached size matches the
 * written bytes. mergeFrom appends incoming tags to any already present and ignores type codes
 * outside 1 to 5.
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

public final class KYC_LocalFile extends ParcelableMessageNano {

    private static volatile KYC_LocalFile[] _emptyArray;
    public static final Parcelable.Creator<KYC_LocalFile> CREATOR = new ParcelableMessageNanoCreator<>(KYC_LocalFile.class);

    /**
     * Returns one shared zero-length array, created once under the nano lock.
     */
    public static KYC_LocalFile[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new KYC_LocalFile[0];
                }
            }
        }
        return _emptyArray;
    }

    // enum Type
    public static final int kSelfie = 1;
    public static final int kPassport = 2;
    public static final int kBusiness_front = 3;
    public static final int kNational_id_front = 4;
    public static final int kNational_id_back = 5;

    // field
    public int type;
    public String[] tags;
    public String pathTo;

    public KYC_LocalFile() {
        clear();
    }

    public KYC_LocalFile clear() {
        // The default type is kSelfie (1), not 0; writeTo skips field 1 when type equals it, so a
        // reader sees kSelfie when the field is absent.
        type = kSelfie;
        tags = WireFormatNano.EMPTY_STRING_ARRAY;
        pathTo = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (type != kSelfie) {
            output.writeInt32(1, type);
        }
        // Each non-null tag is written as a separate field 2 string; nulls are skipped, so they do
        // not survive a round trip.
        if (tags != null && tags.length > 0) {
            for (int i = 0; i < tags.length; i++) {
                String element = tags[i];
                if (element != null) {
                    output.writeString(2, element);
                }
            }
        }
        if (!pathTo.equals("")) {
            output.writeString(3, pathTo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (type != kSelfie) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(1, type);
        }
        if (tags != null && tags.length > 0) {
            // Strings are sized without tags and one byte per string is added afterwards, since
            // tag 18 fits in a single byte: for tags {"ab", null} dataSize is 3 (a length byte
            // plus two characters), dataCount is 1, and the total grows by 4.
            int dataCount = 0;
            int dataSize = 0;
            for (int i = 0; i < tags.length; i++) {
                String element = tags[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano
                            .computeStringSizeNoTag(element);
                }
            }
            size += dataSize;
            size += 1 * dataCount;
        }
        if (!pathTo.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(3, pathTo);
        }
        return size;
    }

    @Override
    public KYC_LocalFile mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    int value = input.readInt32();
                    // An unrecognised value such as 0 or 9 is ignored and type keeps its previous
                    // value.
                    switch (value) {
                        case kSelfie:
                        case kPassport:
                        case kBusiness_front:
                        case kNational_id_front:
                        case kNational_id_back:
                            type = value;
                            break;
                    }
                    break;
                }
                // Tag 18 is field 2, length-delimited; the count of consecutive field 2 records
                // sizes one new array, existing tags are copied to its front, and each string
                // before the last consumes the following tag, leaving the tag after the last
                // string to the outer loop.
                case 18: {
                    int arrayLength = WireFormatNano
                            .getRepeatedFieldArrayLength(input, 18);
                    int i = tags == null ? 0 : tags.length;
                    String[] newArray = new String[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(tags, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readString();
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = input.readString();
                    tags = newArray;
                    break;
                }
                // Tag 26 is field 3; a later path replaces an earlier one.
                case 26: {
                    pathTo = input.readString();
                    break;
                }
            }
        }
    }

    public static KYC_LocalFile parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano
                .mergeFrom(new KYC_LocalFile(), data);
    }

    public static KYC_LocalFile parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new KYC_LocalFile().mergeFrom(input);
    }
}
