/*
 * Derives a stable avatar colour from a string, and a lowercase label for a ContactsContract phone
 * type. Colours come from a fixed twelve-entry palette indexed by a string hash, so the same text
 * always gets the same colour. Phone labels prefer the system's label and fall back to an English
 * map built once when the class loads.
 */
package com.mimevan.plus.ui;

import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mimevan.plus.app.PlusApplication;

import java.util.HashMap;

/**
 * Helpers for avatar colors and phone type labels.
 */
public final class PhoneUtils {

    private static final int[] avatarColors = new int[]{
            0xFF00C182,
            0xFF009E69,
            0xFF2EE09E,
            0xFF10A493,
            0xFF2088A4,
            0xFF3D8BD8,
            0xFF306BB5,
            0xFF4AABFA,
            0xFF69BCFD,
            0xFFE85252,
            0xFFD02424,
            0xFFDE3331};

    /**
     * Built once at class load. getPhoneTypeLabel only reads it.
     */
    private static final HashMap<Integer, String> phoneTypeLabels = buildPhoneTypeLabels();

    public static int pickAvatarColor(@Nullable String content, int whenContentIsEmpty) {
        // The hash starts at 5381, and each character does hash = hash * 33 + char, since (hash <<
        // 5) + hash is 33 times hash. For "A": 5381 * 33 + 65 = 177638, and 177638 % 12 = 2, the
        // third colour.
        long hash = 5381;
        // Used only for null or empty content. For example, whenContentIsEmpty 14 gives index 2.
        int result = whenContentIsEmpty % avatarColors.length;
        // Generate text color depending on text
        if (!TextUtils.isEmpty(content)) {
            int len = content.length();
            for (int i = 0; i < len; ++i) {
                hash = ((hash << 5) + hash) + content.charAt(i);
            }
            result = (int) (Math.abs(hash) % avatarColors.length);
        }
        return avatarColors[result];
    }

    public static HashMap<Integer, String> buildPhoneTypeLabels() {
        // Returns a new map on each call. TYPE_WORK is labelled "office", and TYPE_CUSTOM shares
        // "other" with TYPE_OTHER.
        HashMap<Integer, String> phoneTypes = new HashMap<>();
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT, "assistant");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK, "callback");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_CAR, "car");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN, "company main");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME, "fax home");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK, "fax work");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_HOME, "home");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_ISDN, "isdn");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_MAIN, "main");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_MMS, "mms");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, "mobile");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_OTHER, "other");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX, "other fax");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_PAGER, "pager");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_RADIO, "radio");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_TELEX, "telex");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD, "tty tdd");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_WORK, "office");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE, "work mobile");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER, "work pager");
        phoneTypes.put(ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM, "other");
        return phoneTypes;
    }

    @NonNull
    public static String getPhoneTypeLabel(int type) {
        // check out system type label
        if (type != ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM) {
            // Asks the platform for its label, passing an empty custom label. A non-empty result
            // has any capitals lowercased before it is returned.
            CharSequence sysLabel = ContactsContract.CommonDataKinds.Phone.getTypeLabel(PlusApplication.getInstance().getResources(), type, "");
            if (sysLabel != null && sysLabel.toString().length() > 0) {
                return sysLabel.toString().toLowerCase();
            }
        }

        //check out custom label
        if (!phoneTypeLabels.containsKey(type)) {
            // Types missing from the map fall back to TYPE_OTHER, so the result is "other" rather
            // than null.
            type = ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
        }
        return phoneTypeLabels.get(type);
    }

}
