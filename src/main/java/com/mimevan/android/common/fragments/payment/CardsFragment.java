/*
 * Binds the saved-cards screen onto PaymentMethodsFragment. onCreate reads the arguments and saved
 * state while this fragment is registered as a view-change listener, and onCreateView falls back
 * to inflating fragment_cards. onViewCreated then triggers onViewChanged, which looks up the
 * toolbar, list and empty view, sets up the toolbar, reloads and starts loading cards. The view
 * fields are cleared in onDestroyView. Every overridden payment callback runs its super only while
 * getActivity() is non-null, and three of them are first posted to the UI thread.
 */
package com.mimevan.android.common.fragments.payment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.model.LoadResult;
import com.mimevan.android.common.model.SavedCardItem;
import com.mimevan.android.common.model.SavedCreditCardEx;
import com.mimevan.api.Payment2;

import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardsFragment extends PaymentMethodsFragment implements HasViews, OnViewChangedListener {

    private View contentView;

    /**
     * Collects the listeners registered during onCreate and notifies them once the view exists, so
     * the lookups in onViewChanged run against the inflated layout.
     */
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so that registerOnViewChangedListener in initialize
        // lands on viewBinder. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier oldScope = OnViewChangedNotifier.replaceNotifier(this.viewBinder);
        // Runs before super.onCreate, so items, url and payment are already read when the base
        // class creates.
        this.initialize(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(oldScope);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null until onCreateView has set contentView, and again after onDestroyView, so
        // lookups made outside the view's lifetime yield null views.
        return this.contentView == null?null:(T) this.contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the base class wins; fragment_cards is inflated only when it returns null.
        this.contentView = super.onCreateView(inflater, container, savedInstanceState);
        if(this.contentView == null) {
            this.contentView = inflater.inflate(AppResources.LayoutIds.fragment_cards, container, false);
        }

        return this.contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these leaves the fragment holding no views between onDestroyView and the next
        // onCreateView.
        this.contentView = null;
        this.toolbar = null;
        this.recyclerView = null;
        this.emptyView = null;
    }

    private void initialize(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener)this);
        this.readArguments();
        this.restoreState(savedInstanceState);
        this.buildSummary();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged on every listener registered on viewBinder, which includes this
        // fragment.
        this.viewBinder.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews provider) {
        this.toolbar = (Toolbar)provider.internalFindViewById(AppResources.ViewIds.toolbar_view);
        this.recyclerView = (RecyclerView)provider.internalFindViewById(AppResources.ViewIds.list);
        this.emptyView = provider.internalFindViewById(AppResources.ViewIds.no_saved_card);
        this.setupToolbar();
        // loadPaymentMethods attaches its adapter to recyclerView, so it has to come after the
        // lookups above.
        this.reload();
        this.loadPaymentMethods();
    }

    private void readArguments() {
        Bundle args = this.getArguments();
        if(args != null) {
            String t = null;
            // Each key is read only if present, so a missing key leaves the field at its prior
            // value.
            if(args.containsKey("arg.PAYMENT_ITEMS")) {
                t = "arg.PAYMENT_ITEMS";
                this.items = args.getParcelableArrayList(t);
            }

            if(args.containsKey("arg.RECHARGE_INNER_TRANSACTION_ID")) {
                t = "arg.RECHARGE_INNER_TRANSACTION_ID";
                this.url = args.getString(t);
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the payment is saved; items and url are read again from the arguments when the
        // fragment is recreated.
        outState.putParcelable("mPaymentItem", this.payment);
    }

    private void restoreState(Bundle savedInstanceState) {
        String t = null;
        // On first creation the bundle is null and payment keeps its current value.
        if(savedInstanceState != null) {
            t = "mPaymentItem";
            this.payment = (Payment2)savedInstanceState.getParcelable(t);
        }

    }

    @Override
    protected void submitPayment() {
        // Skipped once the fragment is detached and getActivity() returns null.
        if (getActivity() != null) {
            super.submitPayment();
        }
    }

    @Override
    protected void requestPaymentRef() {
        if (getActivity() != null) {
            super.requestPaymentRef();
        }
    }

    // Runs on the UI thread and is skipped once the fragment is detached
    @Override
    protected void showError(final int errorCode, @NonNull final String error) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    CardsFragment.super.showError(errorCode, error);
                }
            }
        }, 0L);
    }

    @Override
    protected void showResult(@NonNull LoadResult result) {
        if (getActivity() != null) {
            super.showResult(result);
        }
    }

    @Override
    protected void showPaymentMethods(final List<SavedCreditCardEx> cards) {
        // Posted with no delay so the list is updated on the UI thread whatever thread called
        // this. The detach check runs when the task executes, not when it is posted.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    CardsFragment.super.showPaymentMethods(cards);
                }
            }
        }, 0L);
    }

    @Override
    protected void onLoadFailed(int code, String error) {
        if (getActivity() != null) {
            super.onLoadFailed(code, error);
        }
    }

    @Override
    protected void onCardSelected(@NonNull final SavedCardItem cardItem) {
        // Posted to the UI thread the same way as showPaymentMethods; the card row is removed only
        // if the fragment is still attached.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    CardsFragment.super.onCardSelected(cardItem);
                }
            }
        }, 0L);
    }
}
