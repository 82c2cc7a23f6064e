/*
 * Builds a RemovableCardView from the view_removable_saved_credit_card_item layout, binds its card
 * number text and wires its remove button to removeCard. The constructors register this view on a
 * notifier it owns. onFinishInflate inflates the layout once and fires that notifier, so
 * onViewChanged runs only after the children exist. applyTextStyle is called last, once
 * cardNumberView is set.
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

public final class RemovableSavedCardListItemView_
    extends RemovableCardView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public RemovableSavedCardListItemView_(Context context) {
        super(context);
        injectViews();
    }

    public RemovableSavedCardListItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectViews();
    }

    public RemovableSavedCardListItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        injectViews();
    }

    public RemovableSavedCardListItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        injectViews();
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a repeated onFinishInflate from adding the layout and the click listener
        // a second time.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), AppResources.LayoutIds.view_removable_saved_credit_card_item, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void injectViews() {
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
        {
            View view = hasViews.internalFindViewById(AppResources.ViewIds.remove);
            // The listener is attached only when the layout has a remove view. Without one,
            // removeCard is never reached through this path.
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View viewParam) {
                        // Each tap calls removeCard on this view; the clicked view passed in is
                        // not used.
                        removeCard();
                    }

                }
                );
            }
        }
        applyTextStyle();
    }
}
