/*
 * Hosts the saved-card recharge screen on top of RechargeListBase, supplying its layout,
 * arguments, saved state, options menu and view binding. onCreate runs init while this fragment's
 * OnViewChangedNotifier is installed, and onViewCreated triggers onViewChanged. That method binds
 * the toolbar, list and empty view and then starts loadPaymentMethods. The loaded cards and card
 * selection are posted to the UI thread, and each payment callback reaches the inherited logic
 * only while an activity is attached. The pay menu item pays with a saved card, and Builder
 * creates instances with the items and url arguments.
 */
package com.mimevan.plus.recharge;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.android.common.model.LoadResult;
import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.android.common.model.SavedCardItem;
import com.mimevan.android.common.model.SavedCreditCardEx;
import com.mimevan.plus.R;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RechargeListFragment extends RechargeListBase implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // listeners registered during init go to this fragment's notifier
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // init runs before super.onCreate, so items, url and payment are set first; restoring the
        // previous notifier afterwards keeps later registrations off this fragment's notifier.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        // Returns null before onCreateView and after onDestroyView.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // fragment_recycle_progressable_with_overlay is inflated only when the superclass supplies
        // no view.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_recycle_progressable_with_overlay, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Clears the bound views together with contentView, so the destroyed hierarchy is no
        // longer referenced.
        super.onDestroyView();
        contentView = null;
        toolbar = null;
        recyclerView = null;
        emptyView = null;
    }

    /**
     * Requests the options menu so that onCreateOptionsMenu adds the pay item.
     */
    private void init(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        restoreSavedInstanceState(savedInstanceState);
        buildSummary();
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * loadPaymentMethods runs last, once the list, the empty view and the toolbar are bound.
     */
    @Override
    public void onViewChanged(final HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar_view);
        recyclerView = hasViews.internalFindViewById(R.id.list);
        emptyView = hasViews.internalFindViewById(R.id.no_saved_card);
        setupToolbar();
        buildSummary();
        loadPaymentMethods();
    }

    /**
     * The keys match Builder.items and Builder.url; a missing key leaves its field unchanged.
     */
    private void readArguments() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("arg.PAYMENT_ITEMS")) {
                items = arguments.getParcelableArrayList("arg.PAYMENT_ITEMS");
            }

            if (arguments.containsKey("arg.RECHARGE_INNER_TRANSACTION_ID")) {
                url = arguments.getString("arg.RECHARGE_INNER_TRANSACTION_ID");
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.pm_buy_credits_pay, menu);
        // Captured before the superclass sees the menu, in the same order as the card screen.
        doneMenuItem = menu.findItem(R.id.menu_pay);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled;
        // The pay item calls payWithSavedCard and is reported as handled; other items fall through
        // to the superclass.
        if (item.getItemId() == R.id.menu_pay) {
            payWithSavedCard();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under mPaymentItem, the key restoreSavedInstanceState reads during the next
        // onCreate.
        outState.putParcelable("mPaymentItem", payment);
    }

    private void restoreSavedInstanceState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            payment = savedInstanceState.getParcelable("mPaymentItem");
        }
    }

    @Override
    protected void submitPayment() {
        // Dropped when the fragment is detached; requestPaymentRef, showResult, onLoadFailed,
        // onDismiss and onSelected use the same guard.
        if (getActivity() != null) super.submitPayment();
    }

    @Override
    protected void requestPaymentRef() {
        if (getActivity() != null) super.requestPaymentRef();
    }

    @Override
    protected void showError(final int code, @NonNull final String message) {
        // Posted to the UI thread with no delay, and attachment is checked only when the task
        // runs.
        UiThreadExecutor.runTask("", () -> {
            if (getActivity() != null) super.showError(code, message);
        }, 0L);
    }

    @Override
    protected void showResult(@NonNull final LoadResult status) {
        // Once past the guard, RechargeListBase dispatches the status with this instance as
        // listener, so onDismiss and onSelected come back through the guarded overrides below.
        if (getActivity() != null && getActivity() != null) super.showResult(status);
    }

    @Override
    protected void showPaymentMethods(final List<SavedCreditCardEx> creditCards) {
        // The loaded cards are delivered through a task posted to the UI thread with no delay, and
        // they are dropped if the fragment has detached by the time it runs.
        UiThreadExecutor.runTask("", () -> {
            if (getActivity() != null) super.showPaymentMethods(creditCards);
        }, 0L);
    }

    @Override
    protected void onLoadFailed(final int code, final String message) {
        // Unlike the card list and card selection, a load failure is handled on the calling
        // thread; it only checks that an activity is attached.
        if (getActivity() != null) super.onLoadFailed(code, message);
    }

    @Override
    protected void onCardSelected(@NonNull final SavedCardItem card) {
        // A selected card is also posted to the UI thread and ignored if the fragment has detached
        // in the meantime.
        UiThreadExecutor.runTask("", () -> {
            if (getActivity() != null) super.onCardSelected(card);
        }, 0L);
    }

    @Override
    public void onDismiss() {
        if (getActivity() != null) super.onDismiss();
    }

    @Override
    public void onSelected(@NonNull final LoadResult status) {
        if (getActivity() != null) super.onSelected(status);
    }

    /**
     * build creates a RechargeListFragment, typed as RechargeListBase, and attaches the argument
     * bundle filled by items and url.
     */
    public static class Builder extends FragmentBuilder<Builder, RechargeListBase> {
        @Override
        public RechargeListBase build() {
            final RechargeListFragment fragment = new RechargeListFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public Builder items(final ArrayList<QuantifiedPaymentItem> items) {
            args.putParcelableArrayList("arg.PAYMENT_ITEMS", items);
            return this;
        }

        public Builder url(final String url) {
            args.putString("arg.RECHARGE_INNER_TRANSACTION_ID", url);
            return this;
        }
    }
}
