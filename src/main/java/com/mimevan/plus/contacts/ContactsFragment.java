/*
 * Lists device contacts through a cursor adapter, filters them as the user types in a search
 * action view, and opens a dimmed popup with a contact's numbers when a row is tapped.
 * READ_CONTACTS is requested in onCreate, and the result handler either warns and leaves the
 * screen or reloads the list. A subclass must bind listView and anchorView before calling
 * setupList. The options menu holding menu_contacts_search must be created before typing or
 * tapping, because both paths use searchView and searchItem.
 */
package com.mimevan.plus.contacts;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;
import android.widget.ListView;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.widgets.popup.DimPopupWindow;
import com.mimevan.plus.R;
import com.mimevan.plus.adapter.CursorListAdapter;
import com.mimevan.plus.app.PlusApplication;
import com.mimevan.plus.managers.ContactsHelper;
import com.mimevan.plus.model.ContactInfo;
import com.mimevan.plus.screens.TitledFragment;
import com.mimevan.plus.ui.ViewUtils;
import com.mimevan.plus.views.RechargeContactsView;
import com.mimevan.plus.views.ContactDetailsView;
import com.mimevan.plus.views.list.BaseContactItemView;

public class ContactsFragment extends TitledFragment implements AdapterView.OnItemClickListener {
    private static final Class<?> TAG = ContactsFragment.class;
    protected ListView listView;
    protected View anchorView;
    protected CursorListAdapter adapter;

    private ContactsHelper contactStore = ContactsHelper.getInstance();

    private MenuItem searchItem;
    private SearchView searchView;

    protected void setupList() {

        // The adapter starts with no cursor; the full contact query is swapped in once the list is
        // wired up.
        adapter = new CursorListAdapter(getActivity(), null);
        adapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                // Runs for each filter request; onQueryTextChange always hands over trimmed,
                // non-null text.
                return ContactsFragment.this.contactStore.queryContacts(constraint.toString());
            }
        });

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        ViewUtils.hideKeyboardOnTouch(listView, searchView);

        adapter.swapCursor(contactStore.queryAllContacts());
    }

    @Override
    public void onResume() {
        super.onResume();
        this.showMessageWithColor(getResources().getString(R.string.contacts), getResources().getColor(R.color.jade));
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        searchItem = menu.findItem(R.id.menu_contacts_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setQueryHint(getString(R.string.search_your_contacts));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling, since
                // filtering already happens on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // A null query becomes an empty filter and spaces are trimmed, so "  Ann " filters
                // on "Ann"; returning true marks the change as handled.
                adapter.getFilter().filter(newText == null ? "" : newText.trim());
                return true;
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!ContactsHelper.getInstance().hasContactsPermission()) {
            // The request code 125 is the one matched in onRequestPermissionsResult.
            requestPermissions(new String[]{"android.permission.READ_CONTACTS"},
                    125);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 125:
                // Checks the permission again instead of reading grantResults; goBack is posted to
                // the main handler so it runs after this callback returns.
                if (!ContactsHelper.getInstance().hasContactsPermission()) {
                    showToast(getString(R.string.contacts_permission_not_granted));
                    PlusApplication.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            goBack();
                        }
                    });
                }
                // The adapter is null if setupList has not run yet; otherwise the full list is
                // queried again whether or not the permission was granted.
                if (adapter != null) {
                    adapter.swapCursor(contactStore.queryAllContacts());
                }
                break;
        }
    }

    @Override
    public String getTitle() {
        return PlusApplication.getInstance().getString(R.string.all).toUpperCase();
    }

    @Override
    public synchronized void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (view instanceof BaseContactItemView) {
            // Clears search focus before the popup opens, and starts the retry chain at depth 0.
            searchView.clearFocus();
            showContactDetails((BaseContactItemView) view, 0);
        }
    }

    private synchronized void showContactDetails(@NonNull final BaseContactItemView item, final int depth) {
        final ContactInfo contact = item.getContact();
        // A contact with a null or empty number list is treated as not loaded yet.
        boolean nothing = contact.getNumbers() == null || contact.getNumbers().size() <= 0;
        if (!nothing) {
            // The popup is shown below anchorView, dims the view with id root and is given the
            // search menu item.
            RechargeContactsView detailsView = ContactDetailsView.create(getActivity());
            detailsView.bind(contact);
            DimPopupWindow.newBuilder(getActivity())
                    .setContentView(detailsView)
                    .setDimLayoutId(R.id.root)
                    .setDimColor(ResourcesCompat.getColor(getResources(),
                            R.color.popup_background_color, getContext().getTheme()))
                    .setMenuItem(searchItem)
                    .build()
                    .showAsDropDown(anchorView, 0, 0);
        } else {
            // Numbers may still be loading; retry a few times before giving up.
            if (depth < 3) {
                // Depth runs from 0 to 3, so a contact gets four attempts 100 ms apart, about 300
                // ms in all, before the error is logged.
                PlusApplication.getInstance().getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showContactDetails(item, depth + 1);
                    }
                }, 100L);
            } else {
                // Reports whether the list was null rather than empty.
                AppLog.logErrorReport(TAG, "Failed to show Contact details view, " +
                        "contact.getNumbers() == null ? " +
                        (contact.getNumbers() == null));
            }
        }
    }
}
