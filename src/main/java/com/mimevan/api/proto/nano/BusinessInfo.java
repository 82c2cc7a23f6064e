/*
 * Represents a business as a name plus an optional nested Location holding an address and
 * coordinates, and converts both to and from the protobuf wire format. Writing and size
 * computation omit default values (empty strings, zero coordinates, null location) under matching
 * conditions, so reading such data back yields the cleared defaults. mergeFrom reads tagged fields
 * until a zero tag, letting later values override earlier ones.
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

public final class BusinessInfo extends ParcelableMessageNano {

    private static volatile BusinessInfo[] _emptyArray;
    public static final Parcelable.Creator<BusinessInfo> CREATOR = new ParcelableMessageNanoCreator<>(BusinessInfo.class);

    /**
     * Creates the zero-length array once under the shared nano lock and returns the same instance
     * on every later call.
     */
    public static BusinessInfo[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BusinessInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    // field
    public String name;
    /**
     * Null means no location; the object is created on the first read of field 2.
     */
    public Location location;

    public BusinessInfo() {
        clear();
    }

    public BusinessInfo clear() {
        name = "";
        // clear drops the location object rather than clearing it, so a cleared message writes no
        // field 2.
        location = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // name must be non-null since equals is called on it; an empty name is treated as absent
        // and not written.
        if (!name.equals("")) {
            output.writeString(1, name);
        }
        if (location != null) {
            // The nested message is written with a length prefix, which computeMessageSize below
            // also counts so the totals agree.
            output.writeMessage(2, location);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!name.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(1, name);
        }
        if (location != null) {
            size += CodedOutputByteBufferNano
                    .computeMessageSize(2, location);
        }
        return size;
    }

    @Override
    public BusinessInfo mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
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
                case 10: {
                    name = input.readString();
                    break;
                }
                // Tag 18 is field 2; repeated occurrences merge into the same Location object
                // rather than replacing it, so a later record overwrites only the fields it
                // contains.
                case 18: {
                    if (location == null) {
                        location = new Location();
                    }
                    input.readMessage(location);
                    break;
                }
            }
        }
    }

    /**
     * Parses a complete byte array into a new instance; malformed data raises
     * InvalidProtocolBufferNanoException.
     */
    public static BusinessInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano
                .mergeFrom(new BusinessInfo(), data);
    }

    public static BusinessInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BusinessInfo().mergeFrom(input);
    }

    /**
     * Holds an address and latitude and longitude as doubles; zero coordinates and an empty
     * address are treated as unset and omitted on write.
     */
    public static final class Location extends ParcelableMessageNano {

        private static volatile Location[] _emptyArray;
        public static final Parcelable.Creator<Location> CREATOR = new ParcelableMessageNanoCreator<>(Location.class);

        public static Location[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new Location[0];
                    }
                }
            }
            return _emptyArray;
        }

        // field
        public String address;
        public double latitude;
        public double longitude;

        public Location() {
            clear();
        }

        public Location clear() {
            address = "";
            latitude = 0.0;
            longitude = 0.0;
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            if (!address.equals("")) {
                output.writeString(1, address);
            }
            // Comparing raw bits rather than values means only positive 0.0 counts as unset: -0.0
            // has different bits and is written, and NaN is written too.
            if (Double.doubleToLongBits(latitude) != Double
                    .doubleToLongBits(0.0)) {
                output.writeDouble(2, latitude);
            }
            if (Double.doubleToLongBits(longitude) != Double
                    .doubleToLongBits(0.0)) {
                output.writeDouble(3, longitude);
            }
            super.writeTo(output);
        }

        /**
         * Adds a field only under the same conditions as writeTo; each double costs a one-byte tag
         * plus eight bytes, so a location with both coordinates and no address adds 18 bytes.
         */
        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            if (!address.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(1, address);
            }
            if (Double.doubleToLongBits(latitude) != Double
                    .doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano
                        .computeDoubleSize(2, latitude);
            }
            if (Double.doubleToLongBits(longitude) != Double
                    .doubleToLongBits(0.0)) {
                size += CodedOutputByteBufferNano
                        .computeDoubleSize(3, longitude);
            }
            return size;
        }

        @Override
        public Location mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    case 10: {
                        address = input.readString();
                        break;
                    }
                    // Tag 17 is field 2 and tag 25 is field 3, both with the 64-bit fixed wire
                    // type used for doubles; each read replaces the previous value.
                    case 17: {
                        latitude = input.readDouble();
                        break;
                    }
                    case 25: {
                        longitude = input.readDouble();
                        break;
                    }
                }
            }
        }

        public static Location parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano
                    .mergeFrom(new Location(), data);
        }

        /**
         * Reads from the current stream position until a zero tag, or until parseUnknownField
         * rejects a tag.
         */
        public static Location parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new Location().mergeFrom(input);
        }
    }
}
