/*
 * Carries an SMS text with three int counters, characters, charactersleft and messages, and makes
 * it Parcelable by writing and reading these fields in a fixed order.
 */
package com.mimevan.api;

import android.os.Parcel;
import android.os.Parcelable;

public class SmsMessage extends Entity implements Parcelable {

    private int characters;
    private int charactersleft;
    private int messages;
    private String text;

    /**
     * Values are stored through the setters exactly as given. No relation between the counters and
     * the text is checked or computed.
     */
    public SmsMessage(int characters, int charactersleft, int messages, String text) {
        setCharacters(characters);
        setCharactersleft(charactersleft);
        setMessages(messages);
        setText(text);
    }

    public int getCharacters() {
        return characters;
    }

    public void setCharacters(int characters) {
        this.characters = characters;
    }

    public int getCharactersleft() {
        return charactersleft;
    }

    public void setCharactersleft(int charactersleft) {
        this.charactersleft = charactersleft;
    }

    public int getMessages() {
        return messages;
    }

    public void setMessages(int messages) {
        this.messages = messages;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three ints followed by the text form the parcel layout. The Parcel constructor reads
        // them in exactly this order, so any change must be made in both places.
        dest.writeInt(this.characters);
        dest.writeInt(this.charactersleft);
        dest.writeInt(this.messages);
        dest.writeString(this.text);
    }

    protected SmsMessage(Parcel in) {
        this.characters = in.readInt();
        this.charactersleft = in.readInt();
        this.messages = in.readInt();
        this.text = in.readString();
    }

    /**
     * Android finds this field by name when unparcelling, and createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<SmsMessage> CREATOR = new Parcelable.Creator<SmsMessage>() {
        @Override
        public SmsMessage createFromParcel(Parcel source) {
            return new SmsMessage(source);
        }

        @Override
        public SmsMessage[] newArray(int size) {
            return new SmsMessage[size];
        }
    };
}
