/*
 * Tab container whose only tab is the account summary, shown with the tab strip hidden; each
 * resume shows the account label in the jade colour.
 */
package com.mimevan.plus.screens.main;

import android.view.View;

import com.mimevan.plus.R;
import com.mimevan.plus.screens.TabsFragment;
import com.mimevan.plus.screens.TitledFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Container with Toolbar for one tab
 *
 */
public class AccountTabsFragment extends TabsFragment {

    @Override
    public void onResume() {
        super.onResume();
        showMessageWithColor((CharSequence) getResources().getString(R.string.account), getResources().getColor(R.color.jade));
    }

    /**
     * tabLayout must already be bound, because it is hidden here before setupTabs wires it to the
     * pager.
     */
    protected void setupSingleTab() {
        tabLayout.setVisibility(View.GONE);
        setupTabs();
    }

    @Override
    protected List<TitledFragment> createTabs() {
        return Arrays.asList(new TitledFragment[] { AccountSummaryFragment.builder().build() });
    }
}
