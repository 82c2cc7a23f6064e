/*
 * Lists the user's saved cards and lets them be removed. loadPaymentMethods starts an asynchronous
 * load through CreditCardManager and attaches an empty adapter; PaymentMethodsCallback then shows
 * the cards or reports the failure. Rows are card items separated by section items, followed by
 * whatever getExtraItems returns, and the empty view appears only when both are empty. Selecting a
 * card asks the manager to remove it, and on success its row is removed. Subclasses change the
 * rows through createCardItem, getExtraItems and clearBackStack.
 */
package com.mimevan.android.common.fragments.payment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.adapters.MultiTypeAdapter;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.commerce.CreditCardManager;
import com.mimevan.android.common.model.ListItem;
import com.mimevan.android.common.model.SavedCardItem;
import com.mimevan.android.common.model.SavedCreditCardEx;
import com.mimevan.android.common.model.SectionItem;
import com.mimevan.api.listener.AsyncCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PaymentMethodsFragment extends BasePaymentFragment {

    private static final Class<?> TAG = PaymentMethodsFragment.class;

    /**
     * listCards is read back after loadCards reports success.
     */
    protected final CreditCardManager paymentService = CreditCardManager.getInstance();
    /**
     * One listener serves every card row; it remembers the last selected card between the remove
     * request and its callback.
     */
    protected final CardSelectionCallback cardSelectionCallback = new CardSelectionCallback();
    protected final PaymentMethodsCallback loadCallback = new PaymentMethodsCallback();
    protected RecyclerView recyclerView;
    protected View emptyView;

    protected MultiTypeAdapter adapter;

    @Override
    protected void reload() {
        showMessage(getString(AppResources.StringIds.pm_payment_methods));
    }

    @Nullable
    @Override
    protected MenuItem getMenuItem() {
        return null;
    }

    protected void loadPaymentMethods() {
        showProgress2();
        paymentService.loadCards(loadCallback);
        // Both the adapter and recyclerView are needed by showPaymentMethods, so this must run
        // after the views are bound.
        adapter = new MultiTypeAdapter(new ArrayList<ListItem>());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    protected void showPaymentMethods(List<SavedCreditCardEx> cards) {
        List<ListItem> items = new ArrayList<>();
        // A section goes before the first card and between cards, with none after the last: two
        // cards give section, card, section, card.
        items.add(new SectionItem());
        final int size = cards.size();
        for (int i = 0; i < size; i++) {
            items.add(createCardItem(cards.get(i)));
            if (i != size - 1) {
                items.add(new SectionItem());
            }
        }
        adapter.setItems(items, false);
        // With no cards, clearBackStack runs before getExtraItems, so an override can affect what
        // that call returns.
        if (cards.isEmpty()) {
            clearBackStack();
        }
        final List<ListItem> menuItems = getExtraItems();
        // Extra items are appended directly to the adapter's list, after the cards.
        adapter.getItems().addAll(menuItems);

        if (cards.isEmpty() && menuItems.isEmpty()) {
            setEmptyViewVisibility(View.VISIBLE);
        } else {
            setEmptyViewVisibility(View.GONE);
        }

        // A single full refresh covers both setItems and the appended extras.
        adapter.notifyDataSetChanged();
    }

    protected void onLoadFailed(int code, String error) {
        // A failed load always leaves the screen through onBackPressed; code 499 only skips the
        // toast.
        if (code != 499) {
            showToast(error);
        }
        getActivity().onBackPressed();
    }

    /**
     * Empty hook, called by showPaymentMethods when there are no cards.
     */
    protected void clearBackStack() {

    }

    @NonNull
    protected ListItem createCardItem(SavedCreditCardEx card) {
        SavedCardItem listItem = new SavedCardItem(card);
        listItem.setListener(cardSelectionCallback);
        return listItem;
    }

    /**
     * None by default; subclasses add menu rows here.
     */
    protected List<ListItem> getExtraItems() {
        return Collections.emptyList();
    }

    private void setEmptyViewVisibility(int visibility) {
        // emptyView may be null when it is not bound, and then nothing happens.
        if (emptyView != null) {
            emptyView.setVisibility(visibility);
        }
    }

    @NonNull
    @Override
    protected String getScreenName() {
        return "screen.account.payment_methods";
    }

    protected void onCardSelected(@NonNull SavedCardItem cardItem) {
        // Removes only the card row; the section items around it stay.
        adapter.removeItem(cardItem);
    }

    private class CardSelectionCallback implements SavedCardItem.OnCardSelectedListener, AsyncCallback {

        private SavedCardItem selectedCard;

        @Override
        public void onSelected(@NonNull SavedCardItem cardItem) {
            // Kept so onSucceeded knows which row to remove. A second selection made before the
            // first completes overwrites it.
            this.selectedCard = cardItem;

            showProgress2();
            paymentService.removeCard(cardItem.getValue().getId(), this);
        }

        @Override
        public void onSucceeded() {
            hideProgress2();

            if (selectedCard != null) {
                onCardSelected(selectedCard);
            } else {
                AppLog.logError(TAG, "Empty card");
            }
        }

        @Override
        public void onFailed(int errorCode, String message) {
            // On failure the card stays in the list and no message is shown.
            hideProgress2();
        }
    }

    private class PaymentMethodsCallback implements AsyncCallback {

        @Override
        public void onSucceeded() {
            hideProgress2();
            // Reads the manager's current list after a successful load.
            showPaymentMethods(paymentService.listCards());
        }

        @Override
        public void onFailed(int errorCode, String message) {
            hideProgress2();
            onLoadFailed(errorCode, message);
        }
    }
}
