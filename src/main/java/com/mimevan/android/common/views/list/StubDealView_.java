/*
 * Fills a PlainFrameView with the children of the pm_view_stub_deal layout the first time
 * onFinishInflate runs, then fires a private notifier. Nothing is registered on that notifier, so
 * no fields are bound and the view only holds the inflated content.
 */
package com.mimevan.android.common.views.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mimevan.android.resources.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StubDealView_
    extends PlainFrameView
    implements HasViews
{

    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public StubDealView_(Context context) {
        super(context);
        injectViews();
    }

    public StubDealView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectViews();
    }

    public StubDealView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        injectViews();
    }

    public StubDealView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        injectViews();
    }

    @Override
    public void onFinishInflate() {
        // Later onFinishInflate calls skip inflation, so the children are added only once.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), AppResources.LayoutIds.pm_view_stub_deal, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void injectViews() {
        // Makes viewNotifier current and immediately restores the previous one, with no
        // registration in between.
        OnViewChangedNotifier.replaceNotifier(OnViewChangedNotifier.replaceNotifier(viewNotifier));
    }

    @Override
    public<T extends View>
    T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }
}
