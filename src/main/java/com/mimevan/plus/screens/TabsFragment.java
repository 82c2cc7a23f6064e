/*
 * Base for a toolbar fragment that shows child fragments as tabs. Subclasses supply the list
 * through createTabs and must bind tabLayout and viewPager before calling setupTabs. setupTabs
 * builds a pager adapter over the list and keeps the tab strip and the pager in step. It reports
 * page selections to the optional listener from getTabListener, and selectedTab picks the first
 * page.
 */
package com.mimevan.plus.screens;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.mimevan.android.common.app.AppLog;

import java.util.List;

/**
 * Base class for fragment with toolbar (and its title), using {@link TabLayout}
 * to show group of tabs and {@link ViewPager} to hold fragments inside, using
 * {@link FragmentPagerAdapter}
 */
public abstract class TabsFragment extends TitledFragment {

    private static final Class<?> TAG = TabsFragment.class;

    protected TabLayout tabLayout;

    protected ViewPager viewPager;

    protected FragmentPagerAdapter pagerAdapter;

    protected List<TitledFragment> tabFragments;

    protected int selectedTab = 0;

    @SuppressWarnings("deprecation")
    protected void setupTabs () {
        ensureFragments();
        // The adapter reads tabFragments on every call and takes each page title from the
        // fragment's getTitle.
        pagerAdapter = new android.support.v4.app.FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabFragments.get(position);
            }

            @Override
            public int getCount () {
                return tabFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabFragments.get(position).getTitle();
            }
        };

        // Tab clicks move the pager, and the TabLayoutOnPageChangeListener added below moves the
        // tab strip on swipes, so each follows the other.
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}

        });

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                notifyPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

        });
        viewPager.setCurrentItem(selectedTab);
        // A new pager is already on page 0, and setting the page it already shows fires no
        // onPageSelected. So page 0 is reported by hand here, while a selectedTab of 2 is reported
        // through the pager listener.
        if (selectedTab == 0) {
            notifyPageSelected(selectedTab);
        }
    }

    private void notifyPageSelected(int position) {
        if (getTabListener() != null) {
            getTabListener().onTabPositionSelected(position);
        }
    }

    /**
     * When createTabs returns null, this only logs an error and does not stop setup.
     */
    private void ensureFragments() {
        if (tabFragments == null) {
            tabFragments = createTabs();
        }
        if (tabFragments == null) {
            AppLog.logErrorReport(TAG, "Wrong fragment for tabs");
        }
    }

    /**
     * Returns null here, so no selection is reported unless a subclass overrides this; it is
     * called again on each selection.
     */
    protected TabSelectionListener getTabListener() {
        return null;
    }

    protected abstract List<TitledFragment> createTabs();

    public interface TabSelectionListener {

        void onTabPositionSelected (int tabId);

    }
}
