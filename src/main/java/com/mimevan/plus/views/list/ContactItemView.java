/*
 * Contact list row built on BaseContactItemView. The constructor registers the view with its own
 * OnViewChangedNotifier. onFinishInflate inflates the contact item layout once and fires that
 * notifier, so onViewChanged assigns nameView and avatarView. create runs both steps and returns a
 * row ready for bind.
 */
package com.mimevan.plus.views.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mimevan.plus.R;
import com.mimevan.plus.views.AvatarView;

import org.androidannotations.api.UiThreadExecutor;

public final class ContactItemView
    extends BaseContactItemView
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{


    private boolean inflated = false;

    private final org.androidannotations.api.view.OnViewChangedNotifier binder = new org.androidannotations.api.view.OnViewChangedNotifier();

    public ContactItemView(Context context) {
        super(context);        injectViews();
    }

    public static BaseContactItemView create(Context context) {
        ContactItemView instance_ = new ContactItemView(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second call from inflating the layout again and duplicating the
        // children.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_contact_list_item, this);
            binder.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews hasViews) {
        nameView = ((TextView) hasViews.internalFindViewById(R.id.name));
        avatarView = ((AvatarView) hasViews.internalFindViewById(R.id.contact_avatar_view));
    }

    /**
     * Makes binder the current notifier just long enough to register this view, then restores the
     * previous one. As a result, the listener lands on this view's notifier only.
     */
    private void injectViews(){
        org.androidannotations.api.view.OnViewChangedNotifier previousScope = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(binder);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    /**
     * Routes the enable change to the UI thread through UiThreadExecutor with no delay, so callers
     * on other threads can change the row state.
     */
    @Override
    protected void setItemState(final boolean enabled) {
        UiThreadExecutor.runTask(
            "", new Runnable() {


                @Override
                public void run() {
                    ContactItemView.super.setItemState(enabled);
                }

            },
            0L
        );
    }
}
