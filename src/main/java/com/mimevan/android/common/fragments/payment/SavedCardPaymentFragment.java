/*
 * Lets the user pay with one of the saved cards listed by PaymentMethodsFragment. Each card row
 * becomes a checkable holder, and checking one enables the done item. A pay row is inserted at the
 * top, and a change-card row, or a TypeConstants item when no cards were found, comes before the
 * extra items. payWithSavedCard builds the payment from the checked card and submits it. An empty
 * list makes clearBackStack set a flag that getExtraItems reads once, and asks the host
 * PaymentItemsActivity to switch fragments.
 */
package com.mimevan.android.common.fragments.payment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.activities.PaymentItemsActivity;
import com.mimevan.android.common.analytics.swrve.SwrveManager;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.model.ClickableItem;
import com.mimevan.android.common.model.ItemClickListener;
import com.mimevan.android.common.model.ListItem;
import com.mimevan.android.common.model.ListItemHolder;
import com.mimevan.android.common.model.MenuItem2;
import com.mimevan.android.common.model.SavedCreditCardEx;
import com.mimevan.android.common.model.SectionItem;
import com.mimevan.android.common.model.TypeConstants;
import com.mimevan.api.Payment2;

import java.util.ArrayList;
import java.util.List;

public abstract class SavedCardPaymentFragment extends PaymentMethodsFragment {

    private static final Class<?> TAG = SavedCardPaymentFragment.class;

    protected MenuItem doneMenuItem;

    /**
     * Set by clearBackStack when there are no cards. getExtraItems reads it and resets it, so it
     * affects only the next list built.
     */
    private boolean pendingNewCardFlag;

    @Override
    protected void reload() {
        showSummary();
    }

    @Override
    protected void clearBackStack() {
        super.clearBackStack();
        pendingNewCardFlag = true;
        // Runs inside showPaymentMethods before getExtraItems, so the flag is already set for that
        // list.
        onSelectionCleared();
    }

    @Nullable
    @Override
    protected String getScreenName() {
        return null;
    }

    /**
     * Requires the host to be a PaymentItemsActivity; otherwise the cast throws.
     */
    protected void onSelectionCleared() {
        ((PaymentItemsActivity) getActivity()).showItemsFragment(false);
    }

    @Override
    protected List<ListItem> getExtraItems() {
        final List<ListItem> items = super.getExtraItems();
        final List<ListItem> finalItems = new ArrayList<>();
        final ClickableItem menuItem;
        // With the flag set, a TypeConstants item replaces the change-card row, for this one list
        // only.
        if (pendingNewCardFlag) {
            menuItem = new TypeConstants();
            pendingNewCardFlag = false;
        } else {
            menuItem = new MenuItem2(AppResources.StringIds.change_card, 0, AppResources.Color.aquamarine_blue, 0);
        }
        // Either row opens the items fragment with true and records card as the payment method.
        menuItem.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object item) {
                ((PaymentItemsActivity) getActivity()).showItemsFragment(true);
                SwrveManager.getTracker().trackPaymentMethod("card");
            }
        });
        // The menu row comes first, then a section, then the base class's items, which are none by
        // default.
        finalItems.add(menuItem);
        finalItems.add(new SectionItem());
        finalItems.addAll(items);
        return finalItems;
    }

    @Override
    protected void showPaymentMethods(List<SavedCreditCardEx> cards) {
        // After super, the adapter holds the cards followed by the extras; payItem goes at index
        // 0, ahead of the leading section.
        super.showPaymentMethods(cards);
        final MenuItem2 payItem = new MenuItem2(AppResources.StringIds.pay_bold, 0, AppResources.Color.aquamarine_blue, 0);
        payItem.setClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object item) {
                payWithSavedCard();
            }
        });
        adapter.getItems().add(0, payItem);
    }

    @NonNull
    @Override
    protected ListItem createCardItem(SavedCreditCardEx card) {
        ListItemHolder<SavedCreditCardEx> item = new ListItemHolder<>(card);
        // Tapping a card makes it the only checked row and enables the done item, so
        // payWithSavedCard can find it through getCheckedPosition.
        item.setPrevious(new ItemClickListener<ListItemHolder<SavedCreditCardEx>>() {
            @Override
            public void onItemClick(View v, int position, ListItemHolder<SavedCreditCardEx> item) {
                adapter.clearSelection();
                adapter.checkItem(position);
                setMenuEnabled(true);
            }
        });
        return item;
    }

    protected void payWithSavedCard() {
        // The checked row must hold a SavedCreditCardEx. No checked row, or a card that is null or
        // has an empty id, is logged and nothing is paid.
        final ListItemHolder<?> holder = (ListItemHolder<?>) adapter.getItem(adapter.getCheckedPosition());
        final SavedCreditCardEx card = holder != null ? (SavedCreditCardEx) holder.getValue() : null;
        if (card != null && !TextUtils.isEmpty(card.getId())) {
            showProgress2();
            // The payment is built for the full items list using the checked card.
            payment = paymentController.createPayment(items, Payment2.Method.kCreditCard, card);
            SwrveManager.getTracker().trackPaymentMethod("card");
            submitPayment();
        } else {
            AppLog.logErrorReport(TAG, "Can't pay, savedCreditCard " + (card != null ? "!=" : "==") + " null");
        }
    }

    @Override
    public synchronized void hideProgress2() {
        super.hideProgress2();
        // After progress ends, done stays enabled only while a card is checked, and it is disabled
        // before loadPaymentMethods has created the adapter.
        setMenuEnabled(adapter != null && adapter.getCheckedPosition() != RecyclerView.NO_POSITION);
    }

    @Nullable
    @Override
    protected MenuItem getMenuItem() {
        return doneMenuItem;
    }
}
