/*
 * Builds the account menu row. The constructor registers the view as a listener on its own
 * notifier. onFinishInflate then inflates the account menu layout into the view and fires that
 * notifier, and the callback looks up the name TextView into the inherited textView field.
 * Instances should come from create, which runs the inflate step at once. Until that step runs,
 * textView is null and bindItem would fail.
 */
package com.mimevan.plus.views.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mimevan.plus.R;

public final class AccountMenuItemView
    extends MenuItemView
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{


    /**
     * Set on the first onFinishInflate call so that later calls skip both the inflation and the
     * view lookup.
     */
    private boolean inflated = false;

    private final org.androidannotations.api.view.OnViewChangedNotifier binder = new org.androidannotations.api.view.OnViewChangedNotifier();

    public AccountMenuItemView(Context context) {
        super(context);        injectViews();
    }

    public static MenuItemView create(Context context) {
        AccountMenuItemView instance_ = new AccountMenuItemView(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_account_menu_item, this);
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
        textView = ((TextView) hasViews.internalFindViewById(R.id.name));
    }

    private void injectViews(){
        org.androidannotations.api.view.OnViewChangedNotifier previousScope = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(binder);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousScope);
    }
}
