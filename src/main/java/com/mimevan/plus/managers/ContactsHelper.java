/*
 * Singleton over the Android contacts provider with three paths. It gives cursor queries for the
 * contact list, all contacts or filtered by name, and loads one contact's numbers in the
 * background into a recycled list view. It also looks up a number to find a name and photo. Every
 * entry point checks READ_CONTACTS first, so without it the result is null or an empty list.
 * Cursors from queryContacts belong to the caller, and the private ones are closed here.
 */
package com.mimevan.plus.managers;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.plus.model.ContactInfo;
import com.mimevan.plus.model.PhoneNumber2;
import com.mimevan.plus.views.list.BaseContactItemView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

import java.util.ArrayList;

/**
 * Reads the address book through the contacts provider. Only contacts with at least one phone
 * number are listed. Without READ_CONTACTS every query returns null.
 */
public class ContactsHelper {

    /**
     * Projection of the list cursor; loadContactDetails reads LOOKUP_KEY, the name and the
     * thumbnail from rows of this shape, so getColumnIndexOrThrow throws if one is dropped.
     */
    private static final String[] CONTACT_COLUMNS = {
            Contacts._ID,
            Contacts.LOOKUP_KEY,
            Contacts.DISPLAY_NAME_PRIMARY,
            Contacts.PHOTO_THUMBNAIL_URI
    };
    /**
     * Bound to "1" in queryContacts, keeping only contacts with a phone number.
     */
    private static final String WITH_NUMBER = Contacts.HAS_PHONE_NUMBER + " = ?";
    /**
     * Sorts by display name, A to Z, using the device locale's collation.
     */
    private static final String SORT_ORDER = Contacts.DISPLAY_NAME_PRIMARY + " COLLATE LOCALIZED ASC";

    private static ContactsHelper INSTANCE;

    /**
     * synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized ContactsHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ContactsHelper();
        }
        return INSTANCE;
    }

    private ContentResolver getResolver() {
        // Taken from the application context each time, never from an activity.
        return BaseApplication.getContext().getContentResolver();
    }

    public boolean hasContactsPermission() {
        return ContextCompat.checkSelfPermission(BaseApplication.getContext(),
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    @Nullable
    public Cursor queryAllContacts() {
        return queryContacts("");
    }

    /**
     * An empty filter lists every contact; otherwise the provider matches names against it.
     */
    @Nullable
    public Cursor queryContacts(@Nullable String filter) {
        if (!hasContactsPermission()) {
            return null;
        }
        // Null and "" both take the plain content URI; other text is encoded into the filter path,
        // e.g. "Ann Lee" becomes "Ann%20Lee".
        final Uri uri = TextUtils.isEmpty(filter)
                ? Contacts.CONTENT_URI
                : Uri.withAppendedPath(Contacts.CONTENT_FILTER_URI, Uri.encode(filter));
        // The caller owns and must close the returned cursor; ContentResolver.query may also
        // return null.
        return getResolver().query(uri, CONTACT_COLUMNS, WITH_NUMBER, new String[]{"1"}, SORT_ORDER);
    }

    /**
     * Binds the row at the cursor's position. The numbers are read off the UI thread and reach the
     * view only if it still shows the same contact by then.
     */
    public void loadContactDetails(@NonNull final BaseContactItemView view, @NonNull Cursor cursor) {
        // Read first because the background task and the UI check both need it after the list may
        // have moved the cursor.
        final String lookupKey = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.LOOKUP_KEY));
        view.bind(cursor.getString(cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME_PRIMARY)),
                cursor.getString(cursor.getColumnIndexOrThrow(Contacts.PHOTO_THUMBNAIL_URI)));
        // Tags the view with this contact so that a result from an earlier bind can be recognized
        // and dropped.
        view.setContactLookupKey(lookupKey);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Off the UI thread; queryNumbers checks the permission again, so a revoked
                // permission yields an empty list, not an error.
                final ArrayList<PhoneNumber2> numbers = queryNumbers(lookupKey);
                UiThreadExecutor.runTask("", new Runnable() {
                    @Override
                    public void run() {
                        // A recycled view may show another contact by now: rows bound to A then B
                        // keep only B's numbers, because A's result fails this check.
                        if (view.matchesLookupKey(lookupKey)) {
                            view.setNumbers(numbers);
                        }
                    }
                }, 0L);
            }
        });
    }

    /**
     * Returns null when no contact has this number.
     */
    @Nullable
    public ContactInfo findContactByNumber(@Nullable String number) {
        // A null or empty number and a missing permission both give null, the same as no match.
        if (TextUtils.isEmpty(number) || !hasContactsPermission()) {
            return null;
        }
        final Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        final Cursor cursor = getResolver().query(uri,
                new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_THUMBNAIL_URI}, null, null, null);
        // A null cursor from the provider is treated as no match.
        if (cursor == null) {
            return null;
        }
        try {
            // When several contacts share the number, only the first row is used.
            if (cursor.moveToFirst()) {
                // Columns 0 and 1 follow the projection order; the contact keeps the number as the
                // caller gave it, not the stored form.
                final ContactInfo contact = new ContactInfo(number, cursor.getString(0));
                contact.setImageUri(cursor.getString(1));
                return contact;
            }
            return null;
        } finally {
            // Runs on every path, including the returns inside try.
            cursor.close();
        }
    }

    @NonNull
    private ArrayList<PhoneNumber2> queryNumbers(@NonNull String lookupKey) {
        // Never null: a missing permission, a null cursor and no rows all give an empty list.
        final ArrayList<PhoneNumber2> numbers = new ArrayList<>();
        // Checked again because this runs later on a background thread, when the permission may
        // have changed.
        final Cursor cursor = hasContactsPermission()
                ? getResolver().query(Phone.CONTENT_URI, new String[]{Phone.NUMBER, Phone.TYPE},
                        Phone.LOOKUP_KEY + " = ?", new String[]{lookupKey}, null)
                : null;
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column 0 is NUMBER and 1 is TYPE; the type becomes the resource id of its
                    // label, e.g. a mobile type gives the id of the "Mobile" label.
                    numbers.add(new PhoneNumber2(cursor.getString(0), Phone.getTypeLabelResource(cursor.getInt(1))));
                }
            } finally {
                cursor.close();
            }
        }
        return numbers;
    }
}
