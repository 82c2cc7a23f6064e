/*
 * Fills the name and email fields inherited from AccountInfoView from a layout it inflates into
 * itself. Each constructor registers this instance with a private notifier; onFinishInflate()
 * inflates view_drawer_normal_header once and fires that notifier, so onViewChanged() can assign
 * both fields and call setPreviewData(). Views built as AccountInfoView rather than this class
 * never get those fields set.
 */
package com.mimevan.android.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DrawerNormalHeaderView_
    extends AccountInfoView
    implements HasViews, OnViewChangedListener
{


    /**
     * Keeps a repeated onFinishInflate() from inflating the header layout twice.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier injectionScope = new OnViewChangedNotifier();


    public DrawerNormalHeaderView_(Context context) {
        super(context);
        initInjection();
    }

    public DrawerNormalHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInjection();
    }

    public DrawerNormalHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInjection();
    }

    public DrawerNormalHeaderView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initInjection();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), AppResources.LayoutIds.view_drawer_normal_header, this);
            // Notification must follow inflation, or the lookups in onViewChanged() would find no
            // children.
            injectionScope.notifyViewChanged((HasViews) this);
        }
        // Super runs last so AccountInfoView sees the fields already assigned.
        super.onFinishInflate();
    }

    private void initInjection() {
        // Swapping the notifier around registration binds this listener to its own scope only, and
        // restoring it keeps other views' registrations unaffected.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(injectionScope);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        nameView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.full_name_view));
        emailView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.user_email_view));
        // Runs only once both name and email views are assigned.
        setPreviewData();
    }

}
