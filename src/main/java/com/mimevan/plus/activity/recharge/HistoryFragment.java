/*
 * Lists past top-up transactions from the remote cache of TopUpCacheManager. setupList wires a
 * swipe-menu list: successful top-ups get a recharge action, tapping a row shows its details in a
 * dimmed popup, and the swipe direction follows the locale. refreshAdapter reloads the remote
 * cache when it has expired and pushes cached items when the cache reports changes. This class is
 * also the load callback: onSucceeded refreshes the adapter and broadcasts the history-loaded
 * event that the favourites screen listens for. setupList must run before refreshAdapter, because
 * refreshAdapter uses the adapter without a check.
 */
package com.mimevan.plus.activity.recharge;

import android.view.View;
import android.widget.AdapterView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.common.widgets.popup.DimPopupWindow;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.plus.R;
import com.mimevan.plus.adapter.TransactionAdapter;
import com.mimevan.plus.app.PlusApplication;
import com.mimevan.plus.items.RechargeItem;
import com.mimevan.plus.analytics.TrackerHolder;
import com.mimevan.plus.deals.TopUpCacheManager;
import com.mimevan.plus.screens.TitledFragment;
import com.mimevan.plus.views.RechargeDetailBaseView;
import com.mimevan.plus.views.RechargeDetailView;

public class HistoryFragment extends TitledFragment implements AdapterView.OnItemClickListener, AsyncCallback {
    private static final Class<?> TAG = HistoryFragment.class;

    protected View anchorView;
    protected SwipeMenuListView historyList;

    private TransactionAdapter adapter;
    private TopUpCacheManager topUpManager = TopUpCacheManager.getInstance();

    @Override
    public void onResume() {
        super.onResume();
        refreshAdapter();
    }

    protected void setupList() {
        // The adapter is seeded with whatever the remote cache holds now, possibly nothing, before
        // any reload.
        adapter = new TransactionAdapter(getActivity(), topUpManager.getRemoteCache().getItems());
        historyList.setAdapter(adapter);
        historyList.setOnItemClickListener(this);


        historyList.setMenuCreator(new HistoryMenuCreator());
        historyList.setOnMenuItemClickListener(new HistoryMenuItemClickListener());

        // Right-to-left locales pass -1; all others pass 1.
        historyList.setSwipeDirection(PlusApplication.getLocaleSettings().isRtl() ? -1 : 1);
        historyList.setOnSwipeListener(new SwipeMenuListView.c() {
            @Override
            public void a(int p1) {
            }

            @Override
            public void b(int position) {
                // only successful top-ups may keep the swipe menu open
                if(position>=0){
                    if(adapter.getItemViewType(position) != TransactionAdapter.RowType.TOP_UP_ITEM_SUCCESSFUL.ordinal()){
                        historyList.a();
                    }
                }
            }
        });

        refreshAdapter();
    }

    protected void refreshAdapter() {
        // An expired cache starts a load with this fragment as the callback. The hasChanges check
        // below still runs at once on the current contents, and the loaded data arrives later
        // through onSucceeded.
        if(topUpManager.getRemoteCache().isExpired()) {
            topUpManager.getRemoteCache().load(this);
        }
        if(topUpManager.getRemoteCache().hasChanges()) {
            adapter.updateData(topUpManager.getRemoteCache().getItems());
        }
    }

    @Override
    public void onSucceeded() {
        // Guarded because the callback may run when no adapter exists. The history-loaded
        // broadcast is sent regardless, so the favourites screen can refresh.
        if(adapter != null) {
            adapter.updateData(topUpManager.getRemoteCache().getItems());
        }

        BaseBroadcastReceiver.sendBroadcast("com.mimevan.common.event.ACTIVITY_HISTORY_LOADED");
    }

    @Override
    public void onFailed(int i, String s) {
        AppLog.logError(TAG, "Failed to load history: msg = " + s);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only RechargeItem rows open the details popup; other row types are ignored, but the
        // click is tracked for every row.
        Object modelItem = adapter.getItem(position);
        if(modelItem instanceof RechargeItem) {
            RechargeDetailBaseView detailView = RechargeDetailView.create(getActivity());
            detailView.bindItem((RechargeItem) modelItem);

            DimPopupWindow.newBuilder(getActivity())
                    .setContentView(detailView)
                    .setDimLayoutId(R.id.root_history)
                    .build()
                    .showAsDropDown(anchorView, 0, 0);
        }

        TrackerHolder.getTracker().trackEvent("activity.history", "row_btn_clicked");
    }

    /**
     * Builds the recharge action only when menu.c() equals the ordinal of the successful top-up
     * row type; for other rows nothing is added.
     */
    private class HistoryMenuCreator implements com.baoyz.swipemenulistview.c {

        @Override
        public void a(com.baoyz.swipemenulistview.a menu) {
            if(menu.c() == TransactionAdapter.RowType.TOP_UP_ITEM_SUCCESSFUL.ordinal()) {
                com.baoyz.swipemenulistview.d recharge = new com.baoyz.swipemenulistview.d(PlusApplication.getInstance());
                recharge.a(R.drawable.recharge_again_swipe_menu_bg);
                recharge.b(getResources().getDimensionPixelOffset(R.dimen.y1_25));
                recharge.a(ViewUtils.getTintedDrawable(getContext(), R.drawable.ic_recharge_24dp, android.R.color.white));
                menu.a(recharge);
            }
        }
    }

    private class HistoryMenuItemClickListener implements SwipeMenuListView.a {

        @Override
        public boolean a(int position, com.baoyz.swipemenulistview.a menu, int index) {
            // Non-RechargeItem rows start nothing. RechargeItem rows send the recharge-again
            // broadcast through RechargeAgainFragment, and the event is tracked in both cases.
            Object modelItem = adapter.getItem(position);

            if(modelItem instanceof RechargeItem) {
                RechargeAgainFragment.initiateRechargeAgain((RechargeItem)modelItem);
            }
            TrackerHolder.getTracker().trackEvent("activity.history", "recharge_swipe_btn_clicked");

            return false;
        }
    }

}
