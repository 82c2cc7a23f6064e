/*
 * Binds the amount-selection fragment to its layout and its arguments. During onCreate it
 * registers itself with an OnViewChangedNotifier and reads the payment items from the arguments.
 * onCreateView falls back to inflating its own layout. onViewCreated then triggers onViewChanged,
 * which looks up the toolbar, label and row container and calls setupToolbar and bindItems. The
 * nested builder creates the fragment with its items argument, and onDestroyView drops the view
 * references so the next view is looked up fresh.
 */
package com.mimevan.plus.recharge;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevan.android.common.model.QuantifiedPaymentItem;
import com.mimevan.plus.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;

public final class RechargeAmountBinder
    extends RechargeAmountFragment
    implements HasViews, OnViewChangedListener
{

    private View rootView;
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    public RechargeAmountBinder() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Swapping in annotationHelper as the current notifier makes the registration inside
        // showProgressFragment land on this fragment's own helper. Anything registered during
        // super.onCreate lands there too, and the previous notifier is put back afterwards.
        OnViewChangedNotifier parentHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        showProgressFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(parentHelper);
    }

    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView and after onDestroyView there is no root view, so every lookup in
        // those periods yields null.
        if (rootView == null) {
            return null;
        } else {
            return (T) rootView.findViewById(id);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here only when the superclass supplied no view of its own.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recharnge_select_amount, container, false);
        }
        return rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;

        toolbar = null;
        amountLabel = null;
        rowsContainer = null;
    }

    private void showProgressFragment(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        readArguments();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs only after the view exists, so the lookups there find real views
        // before bindItems writes into them.
        annotationHelper.notifyViewChanged((HasViews) this);
    }

    public static RechargeAmountBuilder newBuilder() {
        return new RechargeAmountBuilder();
    }

    public void onViewChanged(HasViews hasViews) {
        final HasViews finder = hasViews;
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar_view);
        amountLabel = (TextView) finder.internalFindViewById(R.id.toolbar_subtitle);
        rowsContainer = (LinearLayout) finder.internalFindViewById(R.id.root_rows);
        setupToolbar();
        // bindItems must follow the lookups above, because it writes into amountLabel and adds
        // rows to rowsContainer.
        bindItems();
    }

    private void readArguments() {
        Bundle args = getArguments();
        // With no arguments, or no payment-items key, items keeps its previous value, while
        // bindItems reads items.get(0), so a caller has to supply at least one item.
        if (args != null) {
            if (args.containsKey("arg.PAYMENT_ITEMS")) {
                items = args.getParcelableArrayList("arg.PAYMENT_ITEMS");
            }
        }
    }

    public static class RechargeAmountBuilder
        extends FragmentBuilder<RechargeAmountBuilder, RechargeAmountFragment>
    {

        /**
         * The key must match the one readArguments looks for, or the fragment starts without
         * items.
         */
        public RechargeAmountBuilder setPaymentItems(ArrayList<QuantifiedPaymentItem> paymentItems) {
            args.putParcelableArrayList("arg.PAYMENT_ITEMS", paymentItems);
            return this;
        }

        @Override
        public RechargeAmountFragment build() {
            // build creates the binder subclass rather than the plain fragment, so argument
            // reading and view lookup take place.
            RechargeAmountBinder fragment = new RechargeAmountBinder();
            fragment.setArguments(args);
            return fragment;
        }

    }

}
