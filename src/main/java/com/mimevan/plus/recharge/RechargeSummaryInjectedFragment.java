/*
 * Connects RechargeSummaryFragment2 to the AndroidAnnotations runtime: it finds views through a
 * notifier, reads arguments, saves and restores 3DS info, and moves work between threads. onCreate
 * registers this fragment with its own notifier, and onViewCreated fires that notifier so
 * onViewChanged binds every view and then runs the screen setup. setScreenState and
 * onPaymentItemLoaded2 are posted to the UI thread, while loadPayment and loadTopUpItem2 run in
 * the background after a delay. Each of these overrides is skipped once the fragment has no
 * activity. The nested builder creates the fragment with the payment result stored as an argument.
 */
package com.mimevan.plus.recharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevan.android.common.model.PaymentDetails;
import com.mimevan.android.common.model.PaymentStatusStyle;
import com.mimevan.android.common.widgets.TextViewLinkAction.TextViewLinkAction;
import com.mimevan.android.common.widgets.TransactionDetailView;
import com.mimevan.api.ThreeDSInfo;
import com.mimevan.plus.R;
import com.mimevan.plus.views.AvatarView;
import com.mimevan.plus.widgets.DealStoreItemView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RechargeSummaryInjectedFragment extends RechargeSummaryFragment2 implements HasViews, OnViewChangedListener {
    /**
     * Owned by this instance; onCreate installs it only while its own registration runs, and
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    /**
     * Set in onCreateView and cleared in onDestroyView; view lookups return null while it is null.
     */
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was active before, which is put back after
        // super.onCreate, so registrations made elsewhere do not land on this fragment.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
        // Runs before the base onCreate, so the arguments and the restored 3DS info are already
        // set when it executes.
        showProgressFragment(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return null == rootView ? null : rootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to inflating fragment_base_summary when the base class supplies no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_base_summary, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Drops the root and every bound view, so none outlives the destroyed hierarchy;
        // onViewChanged binds them again on the next view creation.
        super.onDestroyView();
        rootView = null;
        toolbar = null;
        rootContainer = null;
        statusIcon = null;
        statusText = null;
        footerContainer = null;
        contactAvatarView = null;
        rechargeValueView = null;
        contactNameView = null;
        contactNumberView = null;
        costDetailView = null;
        referenceDetailView = null;
        noticeStatusView = null;
    }

    /**
     * Registers this fragment with whichever notifier is current, which is viewInjector when
     * called from onCreate. It then reads the arguments, restores the 3DS info and refreshes
     * resources.
     */
    private void showProgressFragment(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readArguments();
        restoreThreeDSInfo(savedInstanceState);
        refreshResources();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.viewInjector.notifyViewChanged(this);
    }

    public static RechargeSummaryInjectedFragmentBuilder builder() {
        return new RechargeSummaryInjectedFragmentBuilder();
    }

    /**
     * Views are assigned first because the setup calls that follow write into them; the base
     * header, content and footer layouts must contain these ids.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        toolbar = (Toolbar) finder.internalFindViewById(R.id.toolbar_view);
        rootContainer = ((ViewGroup) finder.internalFindViewById(R.id.status_header_root));
        statusIcon = ((ImageView) finder.internalFindViewById(R.id.status_header_icon));
        statusText = ((TextView) finder.internalFindViewById(R.id.status_header_title));
        footerContainer = ((ViewGroup) finder.internalFindViewById(R.id.screen_content_root));
        contactAvatarView = ((AvatarView) finder.internalFindViewById(R.id.contact_avatar_view));
        rechargeValueView = ((TextView) finder.internalFindViewById(R.id.recharge_value));
        contactNameView = ((TextView) finder.internalFindViewById(R.id.name));
        contactNumberView = ((TextView) finder.internalFindViewById(R.id.number));
        costDetailView = ((DealStoreItemView) finder.internalFindViewById(R.id.cost_detail));
        referenceDetailView = ((TransactionDetailView) finder.internalFindViewById(R.id.reference_detail));
        noticeStatusView = ((TextViewLinkAction) finder.internalFindViewById(R.id.notice_status));
        setupToolbar();
        refreshStatus();
        submitAuthorization();
        has3dsResult();
    }

    /**
     * Leaves transactionResult unchanged when there are no arguments or no "transactionResult"
     * key.
     */
    private void readArguments() {
        Bundle args = getArguments();
        if ((args != null) && (args.containsKey("transactionResult"))) {
            transactionResult = ((PaymentDetails) args.getParcelable("transactionResult"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "mThreeDSInfo", the key that restoreThreeDSInfo and onActivityResult read
        // back.
        outState.putParcelable("mThreeDSInfo", threeDSInfo);
    }

    private void restoreThreeDSInfo(Bundle savedInstance) {
        if (savedInstance != null) {
            threeDSInfo = ((ThreeDSInfo) savedInstance.getParcelable("mThreeDSInfo"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 21649 is handled. With null data or extras an empty Bundle stands in,
        // so the 3DS info passed on is null instead of causing an exception.
        switch (requestCode) {
            case 21649:
                on3DSResult(resultCode, (ThreeDSInfo) (data != null && data.getExtras() != null ? data.getExtras() : new Bundle())
                        .getParcelable("mThreeDSInfo"));
                break;
        }
    }

    // runs on the UI thread, only while still attached
    @Override
    protected void setScreenState(@NonNull final PaymentStatusStyle status) {
        // Posted with a zero delay; the activity is checked inside run because the fragment may
        // detach between posting and running.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    RechargeSummaryInjectedFragment.super.setScreenState(status);
                }
            }
        }, 0L);
    }

    // runs in the background after a 2 second delay
    @Override
    protected void loadPayment() {
        // The task's delay of 2000L means the base payment load starts about two seconds after
        // this call, on a background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 2000L, "") {
            @Override
            public void execute() {
                try {
                    if (getActivity() != null) {
                        RechargeSummaryInjectedFragment.super.loadPayment();
                    }
                } catch (Throwable e) {
                    // Any throwable from the background task goes to the default uncaught
                    // exception handler instead of being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void onPaymentItemLoaded2() {
        // Moves the handling of the loaded payment item onto the UI thread, since the base method
        // writes to views.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    RechargeSummaryInjectedFragment.super.onPaymentItemLoaded2();
                }
            }
        }, 0L);
    }

    @Override
    protected void on3dsAuthorizationFailed(int code, String reason) {
        // Ignores a 3DS authorization failure that arrives after the fragment has detached.
        if (getActivity() != null) {
            super.on3dsAuthorizationFailed(code, reason);
        }
    }

    @Override
    protected void closeToHost() {
        // The base method uses the activity directly, so it runs only while one is attached.
        if (getActivity() != null) {
            super.closeToHost();
        }
    }

    @Override
    protected void loadTopUpItem2() {
        // Each reload waits 2000 ms, so a pending top-up is requested about every two seconds plus
        // request time. Once the fragment detaches, the activity check ends the loop.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 2000L, "") {
            @Override
            public void execute() {
                try {
                    if (getActivity() != null) {
                        RechargeSummaryInjectedFragment.super.loadTopUpItem2();
                    }
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * build returns a new injected fragment carrying the collected arguments;
     * withTransactionResult stores the result under the same "transactionResult" key that
     * readArguments looks for.
     */
    public static class RechargeSummaryInjectedFragmentBuilder extends FragmentBuilder<RechargeSummaryInjectedFragmentBuilder, RechargeSummaryFragment2> {
        public RechargeSummaryFragment2 build() {
            RechargeSummaryInjectedFragment fragment = new RechargeSummaryInjectedFragment();
            fragment.setArguments(this.args);
            return fragment;
        }

        public RechargeSummaryInjectedFragmentBuilder withTransactionResult(PaymentDetails transactionResult) {
            this.args.putParcelable("transactionResult", transactionResult);
            return this;
        }
    }
}
