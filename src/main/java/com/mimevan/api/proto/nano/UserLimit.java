/*
 * Parcelable protobuf nano message that parses but keeps no fields. mergeFrom reads tags and
 * discards each field until the input ends or an end-group tag stops parseUnknownField, and
 * parseFrom runs that over a byte array. A malformed input raises
 * InvalidProtocolBufferNanoException from parseFrom.
 */
package com.mimevan.api.proto.nano;

import android.os.Parcelable;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.android.ParcelableMessageNano;
import com.google.protobuf.nano.android.ParcelableMessageNanoCreator;

import java.io.IOException;

/**
 * The user's transfer limits as the engine sends them. The app reads none of its fields yet, so
 * every field is skipped while parsing.
 */
public final class UserLimit extends ParcelableMessageNano {

    /**
     * Lets the message cross Android Parcels; the creator rebuilds it from its class.
     */
    public static final Parcelable.Creator<UserLimit> CREATOR = new ParcelableMessageNanoCreator<>(UserLimit.class);

    public UserLimit() {
        // -1 marks the serialized size as not yet computed, as nano messages expect before the
        // first size query.
        cachedSize = -1;
    }

    @Override
    public UserLimit mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // A tag of 0 ends the message; fields are skipped until then.
            if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static UserLimit parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserLimit(), data);
    }
}
