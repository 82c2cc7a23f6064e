/*
 * Shows a grid of favourite top-ups taken from the local cache of TopUpCacheManager. Tapping an
 * item starts a quick recharge through a RECHARGE_AGAIN broadcast. A FAVORITE_DETAILS broadcast
 * opens a dimmed popup with the item's details under the anchor view. The grid refreshes on resume
 * and whenever the history-loaded event arrives, but only if the local cache reports changes.
 * Subclasses must assign favoritesList and anchorView before setupAdapter or showItemDetails run.
 */
package com.mimevan.plus.activity.recharge;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.widgets.popup.DimPopupWindow;
import com.mimevan.plus.R;
import com.mimevan.plus.adapter.ItemListAdapter;
import com.mimevan.plus.items.RechargeItem;
import com.mimevan.plus.analytics.TrackerHolder;
import com.mimevan.plus.deals.TopUpCacheManager;
import com.mimevan.plus.screens.TitledFragment;
import com.mimevan.plus.views.RechargeDetailBaseView;
import com.mimevan.plus.views.RechargeDetailView;

public class FavoritesFragmentBase extends TitledFragment {
    private static final Class<?> TAG = FavoritesFragmentBase.class;

    protected View anchorView;
    protected GridView favoritesList;

    protected ItemListAdapter adapter;

    private TopUpCacheManager topUpManager = TopUpCacheManager.getInstance();
    /**
     * Handles two broadcasts: a details request carrying a parcelable RechargeItem, and the
     * history-loaded event that HistoryFragment sends after a remote load succeeds.
     */
    private BaseBroadcastReceiver receiver = new BaseBroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if("com.mimevan.common.action.FAVORITE_DETAILS".equals(action)) {
                RechargeItem modelItem = intent.getParcelableExtra("extra.TOPUP_ITEM");

                showItemDetails(modelItem);

            } else if("com.mimevan.common.event.ACTIVITY_HISTORY_LOADED".equals(action)) {
                updateAdapter();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        receiver.register(this,
                "com.mimevan.common.action.FAVORITE_DETAILS",
                "com.mimevan.common.event.ACTIVITY_HISTORY_LOADED");

        updateAdapter();
    }

    protected void setupAdapter() {
        adapter = new ItemListAdapter(getActivity());
        // The adapter starts with the local cache contents as they stand; later changes reach it
        // through updateAdapter.
        adapter.setItems(topUpManager.getLocalCache().getItems());

        favoritesList.setAdapter(adapter);
    }

    protected void quickRecharge(RechargeItem modelItem) {
        // An item without an inner item has no store item id to recharge, so only an error report
        // is logged. The click is tracked in both cases.
        if(modelItem != null && modelItem.getItem() != null) {
            RechargeAgainFragment.initiateRechargeAgain(
                    modelItem.getMsisdn(),
                    modelItem.getMsisdnContact(),
                    modelItem.getItem().getId());

        } else {
            AppLog.logErrorReport(TAG, "Failed to quick recharge: modelItem = " + modelItem);
        }

        TrackerHolder.getTracker().trackEvent("activity.quick", "item_btn_clicked");
    }

    protected void showItemDetails(RechargeItem modelItem) {
        RechargeDetailBaseView detailView = RechargeDetailView.create(getActivity());
        detailView.bindItem(modelItem);

        DimPopupWindow.newBuilder(getActivity())
                .setContentView(detailView)
                .setDimLayoutId(R.id.root_favorites)
                .build()
                .showAsDropDown(anchorView, 0, 0);

        TrackerHolder.getTracker().trackEvent("activity.quick", "item_details_btn_clicked");
    }

    protected void updateAdapter() {
        // Skipped before setupAdapter has created the adapter, and also when the local cache has
        // no changes, so repeated resumes do not reset the list.
        if(adapter != null && topUpManager.getLocalCache().hasChanges()) {
            adapter.setItems(topUpManager.getLocalCache().getItems());
        }
    }

}
