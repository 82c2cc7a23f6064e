/*
 * Hosts the activity section and is the entry point for repeating a past top-up. When the view is
 * set up, it shows the tabs screen if the remote history cache has data. Otherwise it loads the
 * history first with a progress indicator, then places either the empty-activity screen or the
 * tabs inside screen_content. While resumed it listens for RECHARGE_AGAIN broadcasts, which the
 * static initiateRechargeAgain methods send. Each broadcast loads store products for the number,
 * finds the item with the requested id and starts payment, or shows a dialog when the item is
 * missing or loading fails.
 */
package com.mimevan.plus.activity.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.commerce.StoreManager;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.android.common.model.StoreItemEx;
import com.mimevan.android.common.widgets.popup.DialogWrapper;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.plus.R;
import com.mimevan.plus.activities.PaymentActivity_;
import com.mimevan.plus.activities.PaymentBaseActivity;
import com.mimevan.plus.app.PlusApplication;
import com.mimevan.plus.items.RechargeItem;
import com.mimevan.plus.managers.ContactsHelper;
import com.mimevan.plus.deals.TopUpCacheManager;
import com.mimevan.plus.deals.TopUpManager;
import com.mimevan.plus.screens.TabsFragment;
import com.mimevan.plus.screens.TitledFragment;

public class RechargeAgainFragment extends TitledFragment {

    private static final Class<?> TAG = RechargeAgainFragment.class;

    protected ViewGroup loadFailedRoot;

    protected ImageButton refreshButton;

    /**
     * These fields are filled from the latest RECHARGE_AGAIN broadcast and read later by
     * ImtuLoadCallback and onProductsLoaded, so a newer broadcast overwrites them even while a
     * load is in flight.
     */
    private String msisdn;
    private String msisdnContact;
    private int storeItemId;

    private TopUpManager imtuRepository = TopUpManager.getInstance();
    private StoreManager productsRepository = StoreManager.getInstance();
    private TopUpCacheManager topUpRepository = TopUpCacheManager.getInstance();

    BaseBroadcastReceiver rechargeAgainReceiver = new BaseBroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.mimevan.common.action.RECHARGE_AGAIN".equals(intent.getAction())) {
                msisdn = intent.getStringExtra("extra.MSISDN");
                msisdnContact = intent.getStringExtra("extra.MSISDN_CONTACT");
                // -1 marks a missing id; the check below rejects it, and an empty number, before
                // any load starts.
                storeItemId = intent.getIntExtra("extra.STORE_ITEM_ID", -1);

                if(!TextUtils.isEmpty(msisdn) && storeItemId != -1) {
                    new ImtuLoadCallback().startLoad();
                } else {
                    AppLog.logError(TAG, "Failed to Recharge again, number = " + msisdn + ", storeItemId = " + storeItemId);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        rechargeAgainReceiver.register(this, "com.mimevan.common.action.RECHARGE_AGAIN");

        // The header message is reset on each resume with the activity title in aquamarine.
        showMessageWithColor(getString(R.string.activity), getResources().getColor(R.color.aquamarine));
    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause means recharge requests are handled only while this
        // screen is resumed.
        rechargeAgainReceiver.unregister(this);
        super.onPause();
    }

    protected void refreshOrLoad() {
        // This tests emptiness, not expiry, so stale but non-empty data goes straight to the tabs.
        if(topUpRepository.getRemoteCache().isEmpty()) {
            loadTopUpHistory();

        } else {
            showTopUpScreen();
        }
    }

    private void loadTopUpHistory() {
        showProgressWithTitle(getString(R.string.load_activity_message), getResources().getColor(R.color.progress_bg_color_0_transparent));
        topUpRepository.getRemoteCache().load(new ActivityLoadCallback());
    }

    private class ActivityLoadCallback implements AsyncCallback {

        @Override
        public void onSucceeded() {
            // Without a view there is no content to replace; only the progress is hidden.
            if(loadFailedRoot == null) {
                hideProgress2();
                return;
            }

            // An empty history after a successful load shows the empty-activity placeholder;
            // otherwise the tabs are shown.
            if(topUpRepository.getRemoteCache().isEmpty()) {
                showHistory();
            } else {
                showTopUpScreen();
            }

            hideProgress2();
        }

        @Override
        public void onFailed(int errorCode, String message) {
            // On failure only the progress is hidden; the refresh button wired in the Impl calls
            // retryLoad to load again.
            hideProgress2();
        }
    }

    protected void showHistory() {
        loadFailedRoot.setVisibility(View.GONE);

        EmptyActivityFragment emptyFragment = EmptyActivityFragmentImpl
                .newInstance()
                .build();

        getChildFragmentManager().beginTransaction()
                .replace(R.id.screen_content, emptyFragment)
                .commitAllowingStateLoss();
    }

    protected void showTopUpScreen() {
        loadFailedRoot.setVisibility(View.GONE);

        TabsFragment topUpFragment = ActivityTabsFragmentImpl.builder()
                .arg(getArguments() == null ? new Bundle() : getArguments())
                .build();

        getChildFragmentManager().beginTransaction()
                .replace(R.id.screen_content, topUpFragment)
                .commitAllowingStateLoss();
    }

    protected void retryLoad() {
        loadTopUpHistory();
    }

    private class ImtuLoadCallback implements AsyncCallback {

        private void startLoad() {
            showProgress2();
            // The item list is requested for the target number, and this callback then searches
            // the result.
            productsRepository.loadItems(msisdn, this);
        }

        @Override
        public void onSucceeded() {
            hideProgress2();

            StoreItemEx itemEx = null;
            // Searches the imtu items in order for the stored id, skipping null entries. itemEx
            // stays null when nothing matches: if id 42 is absent, the no-products dialog is
            // shown.
            for(StoreItemEx iter : productsRepository.getItemsByType("imtu")) {
                if( iter != null && iter.getStoreItem().getId() == storeItemId ) {
                    itemEx = iter;
                    break;
                }
            }

            onProductsLoaded(itemEx);
        }

        @Override
        public void onFailed(int errorCode, String message) {
            hideProgress2();

            onRechargeAgainFailed(errorCode, message);
        }

    }

    protected void onProductsLoaded(@Nullable StoreItemEx itemEx) {
        if(itemEx != null) {

            ContactsHelper.getInstance().findContactByNumber(msisdn);

            // Builds quantity 1 of the matched store item, wraps it again through the
            // QuantifiedPaymentItem constructor, then sets the target number and contact before
            // payment starts with source "activity".
            QuantifiedPaymentItem item = new QuantifiedPaymentItem(new QuantifiedPaymentItem(1, itemEx.getStoreItem()));
            item.setDetailsImtuMsisdn(msisdn);
            item.setDetailsImtuMsisdnContact(msisdnContact);

            PaymentBaseActivity.startWithItem(getContext(),
                    PaymentActivity_.builder(getContext()).get(),
                    item,
                    "activity");

        } else {

            String message = PlusApplication.getAppContext().getString(R.string.no_imtu_products);

            DialogWrapper.newBuilder(getContext())
                    .getDialogBuilder()
                    .content(message)
                    .positiveText(PlusApplication.getAppContext().getString(R.string.ok))
                    .show();

        }
    }

    protected void onRechargeAgainFailed(int errorCode, String message) {
        AppLog.logError(TAG, "onRechargeAgainFailed(" + errorCode + ", " + message + ")");

        // Code 503 offers a retry that reruns the product load with the current fields; any other
        // code shows a generic toast.
        if(errorCode == 503) {
            DialogWrapper.newBuilder(getContext())
                    .getDialogBuilder()
                    .content(R.string.bad_connection_error_description)
                    .positiveText(R.string.try_again)
                    .callback(new com.afollestad.materialdialogs.MaterialDialog.ButtonCallback() {

                        @Override
                        public void onPositive(com.afollestad.materialdialogs.MaterialDialog dialog) {
                            new ImtuLoadCallback().startLoad();
                        }

                    })
                    .show();

        } else {
            showToastRes(R.string.something_wrong);
        }
    }


    public static void initiateRechargeAgain(@NonNull RechargeItem topUpEx) {
        // A null item, or one without an inner item, is logged instead of sent.
        if(topUpEx != null && topUpEx.getItem() != null) {
            RechargeAgainFragment.initiateRechargeAgain(
                    topUpEx.getMsisdn(),
                    topUpEx.getMsisdnContact(),
                    topUpEx.getItem().getId());

        } else {
            AppLog.logError(TAG, "initiateRechargeAgain(), topUpEx = " + topUpEx);
        }
    }

    public static void initiateRechargeAgain(@NonNull String msisdn, @NonNull String msisdnContact, int storeItemId) {
        // This check is stricter than the receiver's: ids of 0 or below are rejected here, while
        // the receiver rejects only -1.
        if(!TextUtils.isEmpty(msisdn) && storeItemId > 0) {
            Intent intent = new Intent("com.mimevan.common.action.RECHARGE_AGAIN");
            intent.putExtra("extra.MSISDN", msisdn);
            intent.putExtra("extra.MSISDN_CONTACT", msisdnContact);
            intent.putExtra("extra.STORE_ITEM_ID", storeItemId);

            BaseBroadcastReceiver.sendBroadcast(intent);

        } else {
            AppLog.logError(TAG, "initiateRechargeAgain(), number = " + msisdn + ", storeItemId = " + storeItemId);
        }
    }

}
