/*
 * History row built on BaseHistoryItemView. The constructor registers the view with its own
 * notifier. onFinishInflate inflates the history list item layout once and fires the notifier, so
 * onViewChanged assigns the name, date, amount and declined label fields. create runs the inflate
 * step so the row can be bound right away; before that step the fields are null.
 */
package com.mimevan.plus.views.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.mimevan.plus.R;

public final class HistoryItemView
    extends BaseHistoryItemView
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{


    private boolean inflated = false;

    private final org.androidannotations.api.view.OnViewChangedNotifier binder = new org.androidannotations.api.view.OnViewChangedNotifier();

    public HistoryItemView(Context context) {
        super(context);        injectViews();
    }

    public static BaseHistoryItemView create(Context context) {
        HistoryItemView instance_ = new HistoryItemView(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates; later calls go straight to the superclass.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_activity_history_list_item, this);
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
        nameView = ((TextView) hasViews.internalFindViewById(R.id.contact_name));
        dateView = ((TextView) hasViews.internalFindViewById(R.id.recharge_date));
        creditsView = ((TextView) hasViews.internalFindViewById(R.id.recharge_amount));
        declinedLabel = ((TextView) hasViews.internalFindViewById(R.id.recharge_declined_label));
    }

    private void injectViews(){
        // The swap and restore register this view on binder alone, without disturbing whichever
        // notifier was current.
        org.androidannotations.api.view.OnViewChangedNotifier previousScope = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(binder);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousScope);
    }
}
