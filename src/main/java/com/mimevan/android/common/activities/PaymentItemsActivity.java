/*
 * Base for payment activities that receive a list of items. The static start helpers record the
 * add-to-cart event with Swrve and the Facebook tracker, put the items and a fresh transaction id
 * into the given intent, and start it. Subclasses supply fragments for the item list, a filtered
 * item list and the payment summary. The summary opens in a separate fragment-host activity, and
 * this one then finishes.
 */
package com.mimevan.android.common.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.fragments.paymentsummary.PaymentSummaryFragment;
import com.mimevan.android.common.fragments.payment.BasePaymentFragment;
import com.mimevan.android.common.model.PaymentDetails;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.android.common.analytics.ecommerce.FacebookEcommerceTracker;
import com.mimevan.android.common.analytics.swrve.SwrveManager;

import java.util.ArrayList;
import java.util.UUID;

@SuppressLint("Registered")
public abstract class PaymentItemsActivity extends BaseActivity {

    private static final Class<?> TAG = PaymentItemsActivity.class;
    /**
     * Neither field is assigned in this class; the init methods read them and treat a null or
     * empty list as a load error.
     */
    protected ArrayList<QuantifiedPaymentItem> paymentItems;
    protected String sourceId;

    public static void startWithItem(@NonNull Context context, @NonNull Intent intent,
                                     @NonNull QuantifiedPaymentItem item, @NonNull String sourceId) {
        ArrayList<QuantifiedPaymentItem> itemsList = new ArrayList<>();
        // A single item is wrapped in a one-element list so that both helpers share one path.
        itemsList.add(item);
        startWithItems(context, intent, itemsList, sourceId);
    }

    public static void startWithItems(@NonNull Context context, @NonNull Intent intent,
                                              @NonNull ArrayList<QuantifiedPaymentItem> items, @NonNull String sourceId) {
        //add to Basket
        SwrveManager.getTracker().trackAddedToCart(items, sourceId);

        // To log addToCart event
        final String transactionId = UUID.randomUUID().toString();
        FacebookEcommerceTracker.getInstance().trackAddToCart(items, transactionId);

        // sourceId goes to the trackers but is not put into the intent.
        intent.putExtra("arg.PAYMENT_ITEMS", items);
        intent.putExtra("arg.RECHARGE_INNER_TRANSACTION_ID", transactionId);
        context.startActivity(intent);
    }

    @Override
    protected void showFragment() {
        //ignored in this application structure
    }

    protected void checkItemsOrFinish() {
        if (paymentItems == null || paymentItems.isEmpty()) {
            AppLog.logErrorReport(TAG, "Fragment without necessary extras, intent = " + getIntent());
            finish();
        }
    }

    protected void initFragmentWithItems() {
        // Runs only on a fresh start, because on recreation the fragment manager restores the
        // shown fragment; the item fragment is not added to the back stack.
        if (!session.wasRestored()) {
            if (paymentItems == null || paymentItems.isEmpty()) {
                AppLog.logErrorReport(TAG, "init(), mItems"
                        + (paymentItems == null ? " ==" : ".isEmpty() = " + paymentItems.isEmpty()));
                showLoadError(true);
            } else {
                BasePaymentFragment fragment = createItemsFragment(paymentItems, sourceId);
                if (fragment != null) {
                    displayFragment(fragment, false);
                } else {
                    showLoadError(true);
                }
            }
        }
    }

    public void showItemsFragment(boolean addToBackStack) {
        if (paymentItems == null || paymentItems.isEmpty()) {
            AppLog.logErrorReport(TAG, "init(), mItems"
                    + (paymentItems == null ? " ==" : ".isEmpty() = " + paymentItems.isEmpty()));
            showLoadError(true);
        } else {
            // Unlike initFragmentWithItems, this ignores restoration, uses the filtered fragment
            // and lets the caller choose whether to add a back-stack entry.
            BasePaymentFragment fragment = createFilteredItemsFragment(paymentItems, sourceId);
            if (fragment != null) {
                displayFragment(fragment, addToBackStack);
            } else {
                showLoadError(true);
            }
        }
    }

    @Nullable
    protected abstract BasePaymentFragment createItemsFragment(@NonNull ArrayList<QuantifiedPaymentItem> items,
                                                               @Nullable String sourceId);

    @Nullable
    protected abstract BasePaymentFragment createFilteredItemsFragment(@NonNull ArrayList<QuantifiedPaymentItem> items,
                                                                       @Nullable String sourceId);

    @Nullable
    protected abstract PaymentSummaryFragment createPaymentFragment(@NonNull PaymentDetails paymentDetails);

    public void openPaymentFragment(@NonNull PaymentDetails paymentDetails) {
        PaymentSummaryFragment fragment = createPaymentFragment(paymentDetails);
        if (fragment != null) {
            // Only the fragment's class name and arguments are passed to the host activity. Its
            // builder goes through the app hooks' convert before starting.
            BaseApplication.getAppHooks().convert(BaseFragmentHostActivity_.builderForContext(this)
                    .setFragmentFullname(fragment.getClass().getName()).setArgs(fragment.getArguments()))
                    .start();
            // Finishing once the summary activity has started means back from it does not return
            // to the item list.
            finish();
        } else {
            showLoadError(true);
        }
    }

    @Override
    public boolean requiresAuth() {
        return true;
    }

}
