/*
 * Holds favorites and history tabs and keeps the history tab's pending-transaction badge current
 * from a broadcast. setupTabs lets the base class build the tabs, then gives favorites a tinted
 * icon and history a badge header view, but only when exactly two tabs exist. The receiver is
 * registered in onResume and unregistered in onPause, so badge updates arrive only while the
 * fragment is resumed. Whenever the tabs are set up or the fragment resumes, an empty top-up cache
 * hides the tab strip and forces the history page.
 */
package com.mimevan.plus.activity.recharge;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.plus.R;
import com.mimevan.plus.screens.TabsFragment;
import com.mimevan.plus.screens.TitledFragment;
import com.mimevan.plus.analytics.TrackerHolder;
import com.mimevan.plus.deals.TopUpCacheManager;
import com.mimevan.plus.views.TabBadgeView;
import com.mimevan.plus.views.TabHeaderHistoryView;

import java.util.Arrays;
import java.util.List;

public class ActivityTabsFragment extends TabsFragment {

    private final static Class<?> logTag = ActivityTabsFragment.class;

    public enum Tab {
        FAVORITES,
        HISTORY
    }

    private TabBadgeView historyHeaderView;

    private final BaseBroadcastReceiver pendingTransactionsReceiver = new BaseBroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if ("com.mimevan.common.action.PENDING_TRANSACTIONS_COUNT".equals(intent.getAction())) {
                // A broadcast without the extra sets the badge to 0.
                setPendingCount(intent.getIntExtra("extra.PENDING_TRANSACTIONS_COUNT", 0));
            }
        }

    };

    public ActivityTabsFragment() {
        super();
        // HISTORY, ordinal 1, is the default; a subclass may replace selectedTab from its
        // arguments during onCreate, which runs after this constructor.
        selectedTab = Tab.HISTORY.ordinal();
    }

    @Override
    public void onResume() {
        super.onResume();
        pendingTransactionsReceiver.register(this, "com.mimevan.common.action.PENDING_TRANSACTIONS_COUNT");
        updateTabVisibility();
    }

    @Override
    public void onPause() {
        pendingTransactionsReceiver.unregister(this);
        super.onPause();
    }

    protected void ensureFragments() {
        setupTabs();
    }

    @Override
    protected void setupTabs() {
        super.setupTabs();
        int tabsCount = tabLayout.getTabCount();
        // Tab.values().length is 2, matching the two fragments from createTabs; on any other count
        // the header is never created, and setPendingCount then only logs.
        if (tabsCount == Tab.values().length) {
            historyHeaderView = TabHeaderHistoryView.create(getActivity());
            TabLayout.Tab favoritesTab = tabLayout.getTabAt(Tab.FAVORITES.ordinal());
            TabLayout.Tab historyTab = tabLayout.getTabAt(Tab.HISTORY.ordinal());
            if (favoritesTab != null && historyTab != null) {
                favoritesTab.setIcon(ViewUtils.getTintedDrawable(getContext(), R.drawable.ic_favorites_24dp,
                        R.color.activity_tab_header_drawable_color));
                historyTab.setCustomView(historyHeaderView);
            } else {
                AppLog.logErrorReport(logTag, "favoritesTab = " + favoritesTab + ", historyTab = " + historyTab);
            }
        } else {
            AppLog.logErrorReport(logTag, "ActivityTabsFragment must have 2 tabs, not " + tabsCount);
        }
        updateTabVisibility();
    }

    // When only the history tab applies, it is forced and the tab strip is hidden
    private void updateTabVisibility() {
        if (TopUpCacheManager.getInstance().getLocalCache().isEmpty()) {
            // Example: with an empty cache and page 0 showing, the pager moves to page 1, history.
            // The checks avoid setter calls that would change nothing.
            if (viewPager.getCurrentItem() != Tab.HISTORY.ordinal()) {
                viewPager.setCurrentItem(Tab.HISTORY.ordinal());
            }
            if (tabLayout.getVisibility() != View.GONE) {
                tabLayout.setVisibility(View.GONE);
            }
        } else {
            if (tabLayout.getVisibility() != View.VISIBLE) {
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void setPendingCount(int count) {
        if (historyHeaderView != null) {
            historyHeaderView.setCount(count);
        } else {
            AppLog.logErrorReport(logTag, "Trying to update ActivityTabHeaderHistoryView before it was created");
        }
    }

    @Override
    protected List<TitledFragment> createTabs() {
        // List order must match the Tab ordinals, with FavoritesFragmentImpl at 0 and
        // HistoryFragmentImpl at 1.
        return Arrays.asList(new TitledFragment[]{
                FavoritesFragmentImpl.newInstance().build(), HistoryFragmentImpl.newInstance().build()
        });
    }

    @Override
    protected TabSelectionListener getTabListener() {
        return new TabSelectionListener() {
            @Override
            public void onTabPositionSelected(final int position) {
                // Position 0 is tracked as activity.quick, and every other position as
                // activity.history.
                TrackerHolder.getTracker2().trackEvent(new String[]{
                        Tab.FAVORITES.ordinal() == position
                                ? "activity.quick"
                                : "activity.history"
                });
            }
        };
    }

}
