/*
 * Covers picking a number from the address book. A fake contacts provider is registered under the
 * contacts authority. Each test opens the contacts screen from the main screen, searches, opens a
 * contact's numbers popup and picks one. The pick reaches the main screen as an activity result,
 * answering the request intent recorded when the screen opened. The tests then check the dial pad,
 * the recharge button, the amounts and the summary. Lists create their rows only after an explicit
 * measure and layout, so layOut runs before any row is read.
 */
package com.mimevan.plus.recharge;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.mimevan.plus.AppTestBase;
import com.mimevan.plus.R;
import com.mimevan.plus.views.list.BaseContactItemView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A number picked from the address book, through the contacts screen, to the confirmation. */
public class ContactsTest extends AppTestBase {

    /** The device's address book: each row is lookup key, name, numbers. */
    public static class AddressBook extends ContentProvider {
        /**
         * Each row holds the lookup key, the display name and then one or more numbers, so the
         * numbers start at index 2.
         */
        static final String[][] PEOPLE = {
                {"k1", "Asha Rao", "+919812345678"},
                {"k2", "Ben Cruz", "+525512345678", "+639171234567"},
                {"k3", "Chidi Eze", "0802 555 0142"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Rows are built by position against the caller's projection, so each addRow gives its
            // values in the order the app's queries ask for them.
            MatrixCursor rows = new MatrixCursor(projection);
            String path = uri.getPath();
            for (String[] p : PEOPLE) {
                for (int i = 2; i < p.length; i++) {
                    // Phone-data queries match the lookup key in the first selection argument and
                    // return every number of that contact as mobile. Phone-lookup queries compare
                    // digits only, so "0802 555 0142" matches "08025550142".
                    if (path.startsWith("/data/phones") && p[0].equals(args[0])) {
                        rows.addRow(new Object[]{p[i], Phone.TYPE_MOBILE});
                    } else if (path.startsWith("/phone_lookup/") && digits(p[i]).equals(digits(uri.getLastPathSegment()))) {
                        rows.addRow(new Object[]{p[1], null});
                    }
                }
                // The plain contacts URI lists everyone. A filter URI keeps names that contain its
                // last segment, ignoring case, so "ben" finds only the second row.
                boolean filtered = path.startsWith("/contacts/filter/");
                if (path.equals("/contacts") || filtered && p[1].toLowerCase().contains(uri.getLastPathSegment().toLowerCase())) {
                    // The row id is the hash of the lookup key, which gives each contact a stable
                    // numeric id.
                    rows.addRow(new Object[]{p[0].hashCode(), p[0], p[1], null});
                }
            }
            return rows;
        }

        private static String digits(String s) {
            // Removes every non-digit, so "+52 55 1234 5678" becomes "525512345678".
            return s.replaceAll("\\D", "");
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void fillAddressBook() {
        // Registers the provider under the contacts authority before each test, so the app's
        // contact queries reach it.
        Robolectric.buildContentProvider(AddressBook.class).create(ContactsContract.AUTHORITY);
    }

    /** Lays the list out as the screen's next frame would. */
    static void layOut(View list, int height) {
        // The width is fixed at 1000 px and the height is the given exact value; a greater height
        // lets more rows be created.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, height);
    }

    private static boolean numbersLoaded(ListView list) {
        layOut(list, 2000);
        // True only once the first row exists and its contact carries its numbers, which load
        // after the list first shows.
        return list.getChildCount() > 0 && ((BaseContactItemView) list.getChildAt(0)).getContact().getNumbers() != null;
    }

    private Intent request;

    /** Opens the address book from the main screen's contacts button. */
    private Activity openContacts(Activity main) {
        click(main, R.id.btn_go_contacts);
        // Keeps the started-for-result intent, so returnResult can later deliver the picked number
        // as the answer to it.
        request = shadowOf(main).peekNextStartedActivityForResult().intent;
        Activity contacts = follow(main);
        grantRequestedPermissions(contacts);
        return contacts;
    }

    /** Searches for the one contact that the query finds and opens its numbers. */
    private static RecyclerView numbersOf(Activity contacts, String query) {
        ListView list = view(contacts, R.id.list);
        Toolbar toolbar = view(contacts, R.id.toolbar_view);
        ((SearchView) toolbar.getMenu().findItem(R.id.menu_contacts_search).getActionView()).setQuery(query, false);
        // Waits until the search leaves exactly one contact with its numbers loaded, so the click
        // below hits that contact.
        assertTrue(waitFor(() -> list.getCount() == 1 && numbersLoaded(list)));
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        // The numbers open in a popup window, not in the activity, so they are found through the
        // application's latest popup.
        RecyclerView numbers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.numbers_recycler_view);
        layOut(numbers, 200);
        return numbers;
    }

    @Test
    public void contactPickedFromTheAddressBookIsRecharged() {
        Activity main = signIn("demo.user", "secret123");
        Activity contacts = openContacts(main);
        ListView list = view(contacts, R.id.list);
        assertTrue(waitFor(() -> numbersLoaded(list)));
        assertTrue(texts(contacts).containsAll(List.of("Asha Rao", "Ben Cruz")));

        RecyclerView numbers = numbersOf(contacts, "ben");
        // The contact row shows the initials badge and then the full name.
        assertEquals(List.of("B. C.", "Ben Cruz"), texts(list));
        // Each number row gives its type label and then the number, so child 1 is the second
        // number's row.
        assertEquals(List.of("Mobile", "+525512345678", "Mobile", "+639171234567"), texts(numbers));
        numbers.getChildAt(1).performClick();
        idle();

        assertTrue(contacts.isFinishing());
        // Delivers the contacts screen's result to the main screen as the answer to the recorded
        // request.
        returnResult(main, request, contacts);
        // The picked number arrives on the dial pad, formatted with its country code.
        assertEquals("+63 917 123 4567", RechargeTest.number(main));
        assertTrue(view(main, R.id.recharge).isEnabled());

        Activity amounts = tapRecharge(main);
        assertTrue(texts(amounts).contains("Ben Cruz"));
        RechargeTest.tiles(amounts).get(0).performClick();
        idle();
        assertEquals(List.of("Recharge summary", "Ben Cruz", "+63 917 123 4567", "Cost", "$2.29", "Recharge", "₱100", "Go to payment"),
                texts(follow(amounts)));
    }

    @Test
    public void contactNumberWithoutItsCountryCodeAsksForIt() {
        Activity main = signIn("demo.user", "secret123");
        Activity contacts = openContacts(main);
        RecyclerView numbers = numbersOf(contacts, "chidi");
        assertEquals(List.of("Mobile", "0802 555 0142"), texts(numbers));
        numbers.getChildAt(0).performClick();
        idle();

        returnResult(main, request, contacts);
        assertEquals("0802 555 0142", RechargeTest.number(main));
        // A number without a plus sign and country code is kept as typed, but recharge stays
        // disabled and an error asks for the code.
        assertFalse(view(main, R.id.recharge).isEnabled());
        assertTrue(texts(main).containsAll(List.of("Error", "Enter the number with its country code, for example +44 7700 900123.")));
    }
}
