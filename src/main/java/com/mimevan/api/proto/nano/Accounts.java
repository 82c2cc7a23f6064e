/*
 * Holds a repeated list of account description messages and converts it to and from the protobuf
 * wire format, with Parcelable support through the nano Android base class. writeTo and
 * computeSerializedSize walk the same fields under the same conditions, so the precomputed size
 * matches the bytes written. mergeFrom reads tags until end of input and appends to data already
 * held rather than replacing it. The nested AccountDescription message carries one account's
 * method code and string details.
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

public final class Accounts extends ParcelableMessageNano {

    private static volatile Accounts[] _emptyArray;
    public static final Parcelable.Creator<Accounts> CREATOR = new ParcelableMessageNanoCreator<>(Accounts.class);

    /**
     * Double-checked locking on the shared nano lock with a volatile field creates the zero-length
     * array once and hands the same instance to every caller, for use as a default value.
     */
    public static Accounts[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Accounts[0];
                }
            }
        }
        return _emptyArray;
    }

    // field
    public AccountDescription[] descriptions;

    public Accounts() {
        clear();
    }

    /**
     * Resets to defaults and sets cachedSize to -1, which marks the serialized size as not yet
     * computed so it is recalculated on the next request.
     */
    public Accounts clear() {
        descriptions = AccountDescription.emptyArray();
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Each non-null element goes out as its own field 1 length-delimited record; null slots
        // are skipped, and an empty array writes nothing.
        if (descriptions != null && descriptions.length > 0) {
            for (int i = 0; i < descriptions.length; i++) {
                AccountDescription element = descriptions[i];
                if (element != null) {
                    output.writeMessage(1, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Null elements contribute nothing here, matching writeTo, so the size cached for nested
        // writes agrees with the bytes produced.
        int size = super.computeSerializedSize();
        if (descriptions != null && descriptions.length > 0) {
            for (int i = 0; i < descriptions.length; i++) {
                AccountDescription element = descriptions[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano
                            .computeMessageSize(1, element);
                }
            }
        }
        return size;
    }

    @Override
    public Accounts mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unrecognised tags are skipped by parseUnknownField; when it returns false,
                    // reading stops and the message is returned with what it has so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tag 10 is field 1 with the length-delimited wire type;
                // getRepeatedFieldArrayLength counts how many consecutive field 1 records follow
                // so they can all be appended with one resize.
                case 10: {
                    int arrayLength = WireFormatNano
                            .getRepeatedFieldArrayLength(input, 10);
                    // Existing elements are kept: with 2 already present and 3 incoming, the new
                    // array has 5 slots, indices 0 and 1 are copied, and 2 through 4 are filled
                    // from the input.
                    int i = descriptions == null ? 0 : descriptions.length;
                    AccountDescription[] newArray = new AccountDescription[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(descriptions, 0, newArray, 0, i);
                    }
                    // Each element before the last consumes the tag that follows it, which is the
                    // next field 1 record counted above, leaving the tag after the last element to
                    // the outer loop.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new AccountDescription();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new AccountDescription();
                    input.readMessage(newArray[i]);
                    descriptions = newArray;
                    break;
                }
            }
        }
    }

    public static Accounts parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano
                .mergeFrom(new Accounts(), data);
    }

    public static Accounts parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Accounts().mergeFrom(input);
    }

    /**
     * Describes one account: method holds one of the four method codes and the five strings
     * default to empty; mergeFrom fills fields by tag and leaves untouched any field absent from
     * the input.
     */
    public static final class AccountDescription extends ParcelableMessageNano {

        private static volatile AccountDescription[] _emptyArray;
        public static final Parcelable.Creator<AccountDescription> CREATOR = new ParcelableMessageNanoCreator<>(AccountDescription.class);

        public static AccountDescription[] emptyArray() {
            // Lazily initializes the empty array
            if (_emptyArray == null) {
                synchronized (InternalNano.LAZY_INIT_LOCK) {
                    if (_emptyArray == null) {
                        _emptyArray = new AccountDescription[0];
                    }
                }
            }
            return _emptyArray;
        }

        // enum Method
        public static final int kCredentials = 0;
        public static final int kMobile = 1;
        public static final int kFacebook = 2;
        public static final int kPasscode = 3;

        // field
        public int method;
        public String uid;
        public String name;
        public String email;
        public String photoUrl;
        public String username;

        public AccountDescription() {
            clear();
        }

        public AccountDescription clear() {
            method = kCredentials;
            uid = "";
            name = "";
            email = "";
            photoUrl = "";
            username = "";
            cachedSize = -1;
            return this;
        }

        @Override
        public void writeTo(CodedOutputByteBufferNano output)
                throws IOException {
            // method and uid are written even when they hold their defaults, while the remaining
            // strings are written only when non-empty; computeSerializedSize follows the same rule
            // so the two stay in step.
            output.writeInt32(1, method);
            output.writeString(2, uid);
            // Each string field must be non-null here, since equals is called on it; an empty
            // string is treated as absent.
            if (!name.equals("")) {
                output.writeString(3, name);
            }
            if (!email.equals("")) {
                output.writeString(4, email);
            }
            if (!photoUrl.equals("")) {
                output.writeString(5, photoUrl);
            }
            if (!username.equals("")) {
                output.writeString(6, username);
            }
            super.writeTo(output);
        }

        @Override
        protected int computeSerializedSize() {
            int size = super.computeSerializedSize();
            size += CodedOutputByteBufferNano
                    .computeInt32Size(1, method);
            size += CodedOutputByteBufferNano
                    .computeStringSize(2, uid);
            if (!name.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(3, name);
            }
            if (!email.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(4, email);
            }
            if (!photoUrl.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(5, photoUrl);
            }
            if (!username.equals("")) {
                size += CodedOutputByteBufferNano
                        .computeStringSize(6, username);
            }
            return size;
        }

        @Override
        public AccountDescription mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    // Tag 8 is field 1 as a varint; only values 0 to 3 are accepted, so an unknown
                    // method code such as 7 is dropped and method keeps its previous value.
                    case 8: {
                        int value = input.readInt32();
                        switch (value) {
                            case kCredentials:
                            case kMobile:
                            case kFacebook:
                            case kPasscode:
                                method = value;
                                break;
                        }
                        break;
                    }
                    // Tags 18, 26, 34, 42 and 50 are fields 2 to 6, each length-delimited, so each
                    // string read replaces any earlier value for that field.
                    case 18: {
                        uid = input.readString();
                        break;
                    }
                    case 26: {
                        name = input.readString();
                        break;
                    }
                    case 34: {
                        email = input.readString();
                        break;
                    }
                    case 42: {
                        photoUrl = input.readString();
                        break;
                    }
                    case 50: {
                        username = input.readString();
                        break;
                    }
                }
            }
        }

        /**
         * Delegates to MessageNano.mergeFrom, which parses the whole byte array into a fresh
         * instance and reports malformed data as InvalidProtocolBufferNanoException.
         */
        public static AccountDescription parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano
                    .mergeFrom(new AccountDescription(), data);
        }

        public static AccountDescription parseFrom(CodedInputByteBufferNano input) throws IOException {
            return new AccountDescription().mergeFrom(input);
        }
    }
}
