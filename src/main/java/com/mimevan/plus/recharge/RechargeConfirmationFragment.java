/*
 * Hosts the recharge confirmation screen on top of RechargeSummaryFragment, supplying its layout,
 * arguments, saved state and view binding. onCreate runs init while this fragment's
 * OnViewChangedNotifier is installed, and onViewCreated then triggers onViewChanged. That method
 * binds the summary widgets from contentView, wires the continue button to submitPayment3 and
 * fills the views through bindDetails. Payment callbacks are re-declared so they reach the
 * inherited logic only while an activity is attached, with errors posted to the UI thread. Builder
 * creates instances carrying the items and url arguments that readArguments reads back.
 */
package com.mimevan.plus.recharge;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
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

public final class RechargeConfirmationFragment extends RechargeSummaryFragment implements HasViews, OnViewChangedListener {
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // listeners registered during init go to this fragment's notifier
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        // init runs before super.onCreate, so the arguments and any saved payment are in place
        // first; the previous notifier is restored once creation ends.
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(final int id) {
        // Returns null whenever no view exists, that is before onCreateView or after
        // onDestroyView.
        return contentView == null ? null : contentView.findViewById(id);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The superclass view wins; fragment_recharge_confirmation is inflated only if the
        // superclass returns null.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_recharge_confirmation, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        // Clears every bound view along with contentView once the hierarchy is destroyed;
        // onViewChanged binds them again for a new view.
        super.onDestroyView();
        contentView = null;
        toolbar = null;
        contactView = null;
        msisdnView = null;
        costDetailView = null;
        rechargeDetailView = null;
        noticeView = null;
        continueButton = null;
    }

    /**
     * Unlike the card and list screens, this one requests no options menu. buildSummary runs after
     * items, url and payment are set.
     */
    private void init(final Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        restoreSavedInstanceState(savedInstanceState);
        buildSummary();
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
     * The name and number ids map to the contact and MSISDN text views. bindDetails is called last
     * because it writes into contactView, msisdnView and the other bound views without null
     * checks, so each of them must exist in the layout.
     */
    @Override
    public void onViewChanged(final HasViews hasViews) {
        toolbar = hasViews.internalFindViewById(R.id.toolbar_view);
        contactView = hasViews.internalFindViewById(R.id.name);
        msisdnView = hasViews.internalFindViewById(R.id.number);
        costDetailView = hasViews.internalFindViewById(R.id.cost_detail);
        rechargeDetailView = hasViews.internalFindViewById(R.id.recharge_detail);
        noticeView = hasViews.internalFindViewById(R.id.recharge_confirmation_notice);
        continueButton = hasViews.internalFindViewById(R.id.continue_recharge);
        if (continueButton != null) {
            continueButton.setOnClickListener(view -> submitPayment3());
        }
        setupToolbar();
        buildSummary();
        bindDetails();
    }

    /**
     * The keys match Builder.items and Builder.url; a missing key leaves its field untouched.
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
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under mPaymentItem so restoreSavedInstanceState can recover payment in the next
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
        // Skipped when the fragment is detached; the same getActivity() guard wraps
        // requestPaymentRef, showResult, onDismiss and onSelected.
        if (getActivity() != null) super.submitPayment();
    }

    @Override
    protected void requestPaymentRef() {
        if (getActivity() != null) super.requestPaymentRef();
    }

    @Override
    protected void showError(final int code, @NonNull final String message) {
        // Posted to the UI thread with no delay, and attachment is checked when the task actually
        // runs.
        UiThreadExecutor.runTask("", () -> {
            if (getActivity() != null) super.showError(code, message);
        }, 0L);
    }

    @Override
    protected void showResult(@NonNull final LoadResult status) {
        // Once past the guard, RechargeBase's showResult dispatches with this instance as
        // listener, so onDismiss and onSelected re-enter the guarded overrides below.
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

    /**
     * build returns a RechargeConfirmationFragment, typed as RechargeSummaryFragment, carrying the
     * argument bundle filled by items and url.
     */
    public static class Builder extends FragmentBuilder<Builder, RechargeSummaryFragment> {
        @Override
        public RechargeSummaryFragment build() {
            final RechargeConfirmationFragment fragment = new RechargeConfirmationFragment();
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
