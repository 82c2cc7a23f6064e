/*
 * Builds a dialog body view whose title TextView gets a tinted icon and whose sign-in control
 * dismisses the hosting dialog. Each constructor registers the view as a listener on its own
 * notifier. create(), or framework inflation, then calls onFinishInflate, which inflates the
 * layout once and notifies. That notification runs onViewChanged, which looks up the child views,
 * wires the click and applies the icon. Views are bound only after onFinishInflate has run.
 */
package com.mimevan.android.common.views;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountActivatedDialogView extends BaseDialogView implements HasViews, OnViewChangedListener {

    private boolean initialized = false;
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public AccountActivatedDialogView(Context context) {
        super(context);
        this.initLifecycle();
    }

    /**
     * A view built in code never gets onFinishInflate from an inflater, so create calls it to
     * inflate and bind the children.
     */
    public static BaseDialogView create(Context context) {
        AccountActivatedDialogView instance = new AccountActivatedDialogView(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag makes sure a second call does not inflate the layout again and add duplicate
        // children.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), AppResources.LayoutIds.view_account_activated_dialog, this);
            this.lifecycleHelper.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void initLifecycle() {
        // The view's own notifier is swapped in briefly, so the registration lands on it. The
        // previous notifier is then restored so that other views being built keep theirs.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(this.lifecycleHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The title view is stored as iconView, so applyIcon draws into it. A lookup returns null
        // when the layout lacks that id, which is why the click is wired only when the view
        // exists.
        iconView = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.title);
        View signInView = hasViews.internalFindViewById(AppResources.ViewIds.sign_in);
        if (signInView != null) {
            signInView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dismissDialog does nothing unless setDialog was called and the dialog is
                    // showing.
                    AccountActivatedDialogView.this.dismissDialog();
                }
            });
        }
        applyIcon();
    }
}
