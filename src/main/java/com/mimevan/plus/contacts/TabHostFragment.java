/*
 * Hosts the contacts screen as a tab set holding a single AllContactsFragment, and sets the
 * contacts title message in the jade color on resume.
 */
package com.mimevan.plus.contacts;

import android.view.View;

import com.mimevan.plus.R;
import com.mimevan.plus.screens.TabsFragment;
import com.mimevan.plus.screens.TitledFragment;

import java.util.Arrays;
import java.util.List;

public class TabHostFragment extends TabsFragment {

    @Override
    public void onResume() {
        super.onResume();
        this.showMessageWithColor(getResources().getString(R.string.contacts), getResources().getColor(R.color.jade));
    }

    // Only one tab, so the tab strip is hidden.
    protected void ensureFragments() {
        // tabLayout must already be bound, as ContactsTabsFragment does before calling this.
        tabLayout.setVisibility(View.GONE);
        setupTabs();
    }

    @Override
    protected List<TitledFragment> createTabs() {
        return Arrays.asList((TitledFragment) AllContactsFragment.newInstance().build());
    }
}
