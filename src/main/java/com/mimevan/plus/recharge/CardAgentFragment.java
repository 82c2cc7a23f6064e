/*
 * Hosts the new-card recharge payment screen by giving RechargeDetailBase a concrete layout,
 * arguments, saved state, an options menu and view binding. onCreate runs init while this
 * fragment's OnViewChangedNotifier is installed, so the listener registered there is notified from
 * onViewCreated. onViewChanged then looks up the form widgets inside contentView, attaches click
 * and checked listeners, and sets the form up. The payment callbacks are re-declared so each one
 * reaches the base logic only while the fragment is attached to an activity, and error and popup
 * display are posted to the UI thread. Builder produces instances whose arguments readArguments
 * later reads back.
 */
package com.mimevan.plus.recharge;

import android.content.res.Resources;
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
import com.mimevan.plus.R;

import java.util.ArrayList;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardAgentFragment extends RechargeDetailBase implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // listeners registered during init go to this fragment's notifier
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // init runs before super.onCreate, so items, url and payment are already set from the
        // arguments and saved state when the base class creates itself.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back, so registrations made by other objects after this point
        // do not land on this fragment's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        // Lookups before onCreateView or after onDestroyView return null, which is why
        // onViewChanged checks the listener-bearing views for null before using them.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // A view supplied by the superclass takes precedence; the fragment_card_agent layout is
        // inflated only when the superclass returns null.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_card_agent, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference once the view hierarchy is gone, so nothing keeps the old
        // views alive until onCreateView and onViewChanged bind new ones.
        contentView = null;
        toolbar = null;
        scrollView = null;
        numberField = null;
        nameField = null;
        cvvField = null;
        anchorView = null;
        monthField = null;
        yearField = null;
        saveCheckBox = null;
        autoRechargeCheckBox = null;
    }

    /**
     * Called only from onCreate while this fragment's notifier is installed, and it needs an
     * attached activity for its resources. Arguments are read first, then saved state may replace
     * payment, and only then does buildSummary run with both in place.
     */
    private void init(final Bundle savedInstanceState) {
        final Resources resources = getActivity().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Pixel shift for the security code help popup, read once from a dimension resource.
        popupOffset = resources.getDimensionPixelOffset(R.dimen.padding_security_code_help_popup_shift);
        readArguments();
        restoreSavedInstanceState(savedInstanceState);
        buildSummary();
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged for this fragment now that contentView is set, so the lookups there
        // find the inflated widgets.
        onViewChangedNotifier.notifyViewChanged(this);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each widget field is bound by id from contentView, and listeners are attached only to views
     * that were found. setupToolbar, buildSummary and setupFields run last, after every field is
     * bound.
     */
    @Override
    public void onViewChanged(final HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar_view);
        scrollView = hasViews.internalFindViewById(R.id.scroller);
        numberField = hasViews.internalFindViewById(R.id.number);
        nameField = hasViews.internalFindViewById(R.id.name);
        cvvField = hasViews.internalFindViewById(R.id.cvv);
        anchorView = hasViews.internalFindViewById(R.id.security_code_help);
        monthField = hasViews.internalFindViewById(R.id.month);
        yearField = hasViews.internalFindViewById(R.id.year);
        saveCheckBox = hasViews.internalFindViewById(R.id.save_for_later);
        autoRechargeCheckBox = hasViews.internalFindViewById(R.id.recharge);
        if (anchorView != null) {
            anchorView.setOnClickListener(view -> showInfoPopup());
        }
        if (saveCheckBox != null) {
            saveCheckBox.setOnCheckedChangeListener((button, checked) -> onSaveCheckChanged(button, checked));
        }
        if (autoRechargeCheckBox != null) {
            autoRechargeCheckBox.setOnCheckedChangeListener((button, checked) -> onAutoRechargeChanged(button, checked));
        }
        setupToolbar();
        buildSummary();
        setupFields();
    }

    /**
     * A key that is absent leaves its field as it was; the keys are the same ones Builder.items
     * and Builder.url write.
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
        // doneMenuItem is captured before the base class handles the menu.
        doneMenuItem = menu.findItem(R.id.menu_pay);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled;
        // The pay item starts submitPayment2 and is reported as handled; any other item is passed
        // to the superclass.
        if (item.getItemId() == R.id.menu_pay) {
            submitPayment2();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores payment under mPaymentItem; restoreSavedInstanceState reads the same key back
        // during the next onCreate.
        outState.putParcelable("mPaymentItem", payment);
    }

    private void restoreSavedInstanceState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            payment = savedInstanceState.getParcelable("mPaymentItem");
        }
    }

    @Override
    protected void submitPayment() {
        // When getActivity() is null the call is dropped instead of reaching the base logic;
        // requestPaymentRef, showResult, onDismiss and onSelected use the same guard.
        if (getActivity() != null) super.submitPayment();
    }

    @Override
    protected void requestPaymentRef() {
        if (getActivity() != null) super.requestPaymentRef();
    }

    @Override
    protected void showError(final int code, @NonNull final String message) {
        // Posted to the UI thread with an empty task id and no delay; the attachment check happens
        // when the task runs, not when it is posted.
        UiThreadExecutor.runTask("", () -> {
            if (getActivity() != null) super.showError(code, message);
        }, 0L);
    }

    @Override
    protected void showResult(@NonNull final LoadResult status) {
        // Once past the guard, super.showResult hands the status to RechargeBase.dispatchState
        // with this fragment as listener. The resulting onDismiss and onSelected calls therefore
        // come back through the guarded overrides below.
        if (getActivity() != null && getActivity() != null) super.showResult(status);
    }

    @Override
    public void onDismiss() {
        if (getActivity() != null) super.onDismiss();
    }

    @Override
    public void onSelected(@NonNull final LoadResult status) {
        if (getActivity() != null) super.onSelected(status);
    }

    @Override
    protected void showInfoPopup() {
        // Always posted to the UI thread with no delay, including when it is triggered by the
        // anchor view's click listener.
        UiThreadExecutor.runTask("", () -> super.showInfoPopup(), 0L);
    }

    /**
     * build creates a CardAgentFragment, typed as RechargeDetailBase, and attaches the argument
     * bundle filled by items and url.
     */
    public static class Builder extends FragmentBuilder<Builder, RechargeDetailBase> {
        @Override
        public RechargeDetailBase build() {
            final CardAgentFragment fragment = new CardAgentFragment();
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Stored under arg.PAYMENT_ITEMS, the key readArguments checks.
         */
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
