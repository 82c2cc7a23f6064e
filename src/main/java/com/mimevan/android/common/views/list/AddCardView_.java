/*
 * Adds the view_add_card layout's children to this AddCardView the first time onFinishInflate
 * runs, then tells its private OnViewChangedNotifier that the views changed. No listener is
 * registered on that notifier, so no fields are bound here. internalFindViewById only exposes
 * findViewById to meet the HasViews contract.
 */
package com.mimevan.android.common.views.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mimevan.android.resources.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddCardView_
    extends AddCardView
    implements HasViews
{

    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public AddCardView_(Context context) {
        super(context);
        injectViews();
    }

    public AddCardView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectViews();
    }

    public AddCardView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        injectViews();
    }

    public AddCardView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        injectViews();
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second onFinishInflate call from adding the layout's children again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), AppResources.LayoutIds.view_add_card, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void injectViews() {
        // Makes this view's notifier current and at once restores the previous one, registering
        // nothing in between.
        OnViewChangedNotifier.replaceNotifier(OnViewChangedNotifier.replaceNotifier(viewNotifier));
    }

    @Override
    public<T extends View>
    T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }
}
