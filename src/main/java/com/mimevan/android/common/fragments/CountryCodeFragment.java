/*
 * Shows a searchable list of country dialing prefixes sorted by country name, and returns the
 * tapped one to the calling activity. populateCountries builds one holder per CountryCodePrefix
 * from the phone number interpreter and gives each holder the same click listener. It then sorts
 * the list and hands it to a CardListAdapter. The search view in the options menu passes every
 * query change and submit to that adapter's filter. recyclerView must therefore be bound and
 * populateCountries called before searching, because adapter stays null until then.
 */
package com.mimevan.android.common.fragments;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.mimevan.android.resources.AppResources.StringIds;
import com.mimevan.android.resources.AppResources.ViewIds;
import com.mimevan.android.common.adapters.BaseItemAdapter;
import com.mimevan.android.common.adapters.CardListAdapter;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.model.CountryPrefixItem;
import com.mimevan.android.common.model.ItemClickListener;
import com.mimevan.android.common.model.ListItem;
import com.mimevan.android.common.model.ListItemHolder;
import com.mimevan.api.CountryCodePrefix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountryCodeFragment extends BaseFragment implements SearchView.OnQueryTextListener {

    protected RecyclerView recyclerView;
    protected SearchView searchView;
    private LinearLayoutManager layoutManager;
    private BaseItemAdapter adapter;
    /**
     * Kept across calls and cleared at the start of each populateCountries, so calling it again
     * rebuilds the list instead of appending duplicates.
     */
    private List<ListItem> countries = new ArrayList<ListItem>();

    protected void populateCountries() {
        // A new layout manager is made on every call, so recyclerView must already hold a view
        // when this runs.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        countries.clear();

        List<CountryCodePrefix> models = BaseApplication.getInstance().createPhoneNumberInterpreter().listCountryCodes();
        ItemClickListener clickListener = new ItemClickListener<ListItemHolder<CountryPrefixItem>>() {
            @Override
            public void onItemClick(View view, int position, ListItemHolder<CountryPrefixItem> item) {
                Intent data = new Intent();
                // The result Intent carries the tapped row's CountryPrefixItem under "DATA". The
                // result is set and the activity finished only while the fragment is attached,
                // because getActivity returns null once it is detached.
                data.putExtra("DATA", item.getValue());
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            }
        };

        for (CountryCodePrefix model : models) {

            ListItemHolder<CountryPrefixItem> item = new ListItemHolder<CountryPrefixItem>(
                    new CountryPrefixItem(model));

            // Every holder receives the same listener instance through setPrevious, so a tap on
            // any row runs the handler above.
            item.setPrevious(clickListener);
            countries.add(item);
        }

        // Sorting uses String.compareTo on country names, which is case-sensitive and compares
        // UTF-16 code units. For example, "Zambia" sorts before "anguilla" because 'Z' (90) is
        // less than 'a' (97). A null name would throw.
        Collections.sort(countries, new Comparator<ListItem>() {
            @Override
            public int compare(ListItem j1, ListItem j2) {
                return ((CountryPrefixItem) ((ListItemHolder)j1).getValue()).getCountryName().
                        compareTo(((CountryPrefixItem) ((ListItemHolder)j2).getValue()).getCountryName());
            }
        });

        // A new adapter replaces any earlier one, so the filter calls below always act on the
        // latest list.
        adapter = new CardListAdapter(countries);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu must already contain an item with id action_search whose action view is a
        // SearchView. Otherwise the cast or the listener call below fails.
        final MenuItem searchItem =
                menu.findItem(ViewIds.action_search);
        searchView = (SearchView)MenuItemCompat.
                getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        // Both callbacks return true, which lets the search item expand and collapse as usual.
        MenuItemCompat.setOnActionExpandListener(searchItem,
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        return true;
                    }
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        return true;
                    }
                });

        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Collapses the search field as soon as it loses focus.
                if (!hasFocus) {
                    MenuItemCompat.collapseActionView(searchItem);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setActionBarTitle(this, StringIds.pm_select_country_code);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit and every text change both filter the list. Returning true marks the query as
        // handled.
        adapter.filter(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        adapter.filter(newText);
        return true;
    }
}
