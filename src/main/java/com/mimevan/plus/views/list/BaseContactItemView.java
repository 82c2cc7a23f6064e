/*
 * Holds a contact row's name and avatar views and keeps a ContactInfo that bind and setNumbers
 * fill, which callers read back through getContact. A subclass assigns nameView and avatarView
 * after inflation, and they must be set before bind or setItemState runs. A separately set lookup
 * key lets callers find the row that shows a given contact.
 */
package com.mimevan.plus.views.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevan.api.InterpretedPhoneNumber;
import com.mimevan.plus.model.ContactInfo;
import com.mimevan.plus.model.PhoneNumber2;
import com.mimevan.plus.ui.ViewUtils;
import com.mimevan.plus.views.AvatarView;

import java.util.ArrayList;

public class BaseContactItemView extends LinearLayout {
    protected TextView nameView;
    protected AvatarView avatarView;
    private ContactInfo contact;
    private String lookupKey;

    public BaseContactItemView(Context context) {
        super(context);

        contact = new ContactInfo();
    }

    /**
     * Clears the numbers from any previous binding before filling the name and image fields, so a
     * reused row does not carry the last contact's numbers.
     */
    public void bind(@Nullable final String contactName, @Nullable final String phoneNumber) {
        contact.setNumbers((ArrayList<PhoneNumber2>) null);
        contact.setName(contactName);
        contact.setImageUri(phoneNumber);
        nameView.setText(contactName);

        avatarView.bindContact(contactName, phoneNumber, false);
    }

    public boolean matchesLookupKey(@NonNull String lookupKey) {
        return TextUtils.equals(this.lookupKey, lookupKey);
    }

    public void setContactLookupKey(@NonNull String lookupKey) {
        this.lookupKey = lookupKey;
    }

    /**
     * Stores the list, then writes a formatted string into each entry whose number parses. Null
     * entries, null numbers and numbers that ViewUtils.parsePhoneNumber cannot interpret keep
     * their old formatted value. The entries are changed in place, so the caller's list also sees
     * the formatting.
     */
    public void setNumbers(ArrayList<PhoneNumber2> numbers) {
        contact.setNumbers(numbers);
        if (numbers != null) {
            for (final PhoneNumber2 number : numbers) {
                if (number != null && number.getNumber() != null) {
                    InterpretedPhoneNumber interpretedPhoneNumber = ViewUtils.parsePhoneNumber(number.getNumber());
                    if (interpretedPhoneNumber != null) {
                        number.setFormatted(interpretedPhoneNumber.getFormatted());
                    }
                }
            }
        }
    }

    protected void setItemState(boolean enabled) {
        setEnabled(enabled);
        avatarView.setEnabled(enabled);
    }

    /**
     * Returns a new ContactInfo object built from the held one, so callers do not hold the view's
     * own instance.
     */
    @NonNull
    public ContactInfo getContact() {
        return new ContactInfo(contact);
    }
}
