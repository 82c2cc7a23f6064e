package com.mimevan.api.proto.nano;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.a.a;
import com.google.protobuf.nano.a.b;
import com.google.protobuf.nano.a_2;
import com.google.protobuf.nano.c;
import com.google.protobuf.nano.e;

/**
 * Holds repeated KYC_RemoteFile messages as field 1, length-delimited, so tag 10.
 */
public final class KYC_LocalFiles extends a {

    private static volatile KYC_LocalFiles[] _emptyArray;
    public static final Parcelable.Creator<KYC_LocalFiles> CREATOR = new b<>(KYC_LocalFiles.class);

    public static KYC_LocalFiles[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (com.google.protobuf.nano.b.c) {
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

    public KYC_LocalFiles clear() {
        files = KYC_RemoteFile.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws CodedOutputByteBufferNano.OutOfSpaceException {
        // Null elements are skipped. computeSerializedSize must keep the same check or the size
        // and output disagree.
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                KYC_RemoteFile element = files[i];
                if (element != null) {
                    output.a(1, element);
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
                    size += CodedOutputByteBufferNano
                            .b(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public KYC_LocalFiles mergeFrom(
            a_2 input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!e.a(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    int arrayLength = e
                            .b(input, 10);
                    // Merging appends after existing files, e.g. 2 held plus 1 read gives 3.
                    int i = files == null ? 0 : files.length;
                    KYC_RemoteFile[] newArray = new KYC_RemoteFile[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(files, 0, newArray, 0, i);
                    }
                    // Stops one element short so no tag is read after the final element. The outer
                    // loop reads the next tag.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new KYC_RemoteFile();
                        input.a(newArray[i]);
                        input.a();
                    }
                    // Last one without readTag.
                    newArray[i] = new KYC_RemoteFile();
                    input.a(newArray[i]);
                    files = newArray;
                    break;
                }
            }
        }
    }

    public static KYC_LocalFiles parseFrom(byte[] data) {
        return c
                .mergeFrom(new KYC_LocalFiles(), data);
    }

    public static KYC_LocalFiles parseFrom(a_2 input) {
        return new KYC_LocalFiles().mergeFrom(input);
    }
}
