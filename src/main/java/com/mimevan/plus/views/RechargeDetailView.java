/*
 * The concrete RechargeDetailBaseView, backed by R.layout.view_activity_recharge_detail and built
 * in code through create. create calls onFinishInflate directly because no layout inflater does
 * it. That call inflates the layout once and fires this view's notifier. onViewChanged then
 * assigns all the base view's fields and makes the recharge again button call setupEditPreview.
 */
package com.mimevan.plus.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevan.android.common.widgets.TransactionDetailView;
import com.mimevan.plus.R;
import com.mimevan.plus.widgets.DealStoreItemView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RechargeDetailView
    extends RechargeDetailBaseView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is added only once.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public RechargeDetailView(Context context) {
        super(context);
        // This private initPlaceholder does not override the base one. Both run, the base one
        // first inside super(), so each construction both tracks the screen event and registers
        // this view.
        initPlaceholder();
    }

    public static RechargeDetailBaseView create(Context context) {
        RechargeDetailView view = new RechargeDetailView(context);
        // Without this call the base fields stay null, and bindItem dereferences them.
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_activity_recharge_detail, this);
            viewBinder.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void initPlaceholder() {
        // Makes this view's notifier current only for the registration, then restores the previous
        // one.
        OnViewChangedNotifier lastInjectionScope = OnViewChangedNotifier.replaceNotifier(viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(lastInjectionScope);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's expected type must match the view behind the id.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        avatarView = ((AvatarView) hasViews.internalFindViewById(R.id.contact_avatar_view));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.name));
        numberView = ((TextView) hasViews.internalFindViewById(R.id.number));
        amountView = ((TextView) hasViews.internalFindViewById(R.id.recharge_amount));
        costDetailView = ((DealStoreItemView) hasViews.internalFindViewById(R.id.cost_detail));
        dateView = ((TransactionDetailView) hasViews.internalFindViewById(R.id.date_detail));
        successfulRootView = ((LinearLayout) hasViews.internalFindViewById(R.id.successful_root_view));
        successfulReferenceView = ((TextView) hasViews.internalFindViewById(R.id.reference_successful));
        statusIconView = ((ImageView) hasViews.internalFindViewById(R.id.pending_declined_icon));
        pendingMessageView = ((TextView) hasViews.internalFindViewById(R.id.message_pending_declined));
        pendingRootView = ((LinearLayout) hasViews.internalFindViewById(R.id.pending_declined_root_view));
        pendingReferenceView = ((TextView) hasViews.internalFindViewById(R.id.reference_pending_declined));
        // The button is optional; when it is absent, no click handler is installed.
        View findViewById = hasViews.internalFindViewById(R.id.recharge_again_button);
        if (findViewById != null) {
            findViewById.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RechargeDetailView.this.setupEditPreview();
                }
            });
        }
    }

}
