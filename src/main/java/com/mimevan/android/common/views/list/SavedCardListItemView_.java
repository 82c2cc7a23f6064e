/*
 * Builds a CardItemView from the view_saved_credit_card_item layout and binds its card number
 * text. Construction registers this view on a notifier it owns. onFinishInflate inflates the
 * layout once and fires the notifier so onViewChanged can assign cardNumberView. Only then does it
 * call super.onFinishInflate.
 */
package com.mimevan.android.common.views.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SavedCardListItemView_
    extends CardItemView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public SavedCardListItemView_(Context context) {
        super(context);
        injectViews();
    }

    public SavedCardListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectViews();
    }

    public SavedCardListItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        injectViews();
    }

    public SavedCardListItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        injectViews();
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps repeated calls from inflating the layout again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), AppResources.LayoutIds.view_saved_credit_card_item, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void injectViews() {
        // Swapping the notifier in and back out limits the registration to viewNotifier alone.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public<T extends View>
    T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        cardNumberView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.card));
        // applyTextStyle runs right after cardNumberView is assigned. It therefore sees the bound
        // view, or null if the card id is absent.
        applyTextStyle();
    }
}
