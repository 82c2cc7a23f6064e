/*
 * Separator row built on BaseSeparatorItemView. Every constructor registers the view with its own
 * notifier. onFinishInflate inflates the separator layout once and fires the notifier, so
 * onViewChanged assigns the title, content and root fields. create covers construction in code.
 * The attribute constructors cover inflation from XML, where the inflater calls onFinishInflate
 * itself.
 */
package com.mimevan.plus.views.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevan.plus.R;

public final class SeparatorItemView_
    extends BaseSeparatorItemView
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{


    private boolean inflated = false;

    private final org.androidannotations.api.view.OnViewChangedNotifier binder = new org.androidannotations.api.view.OnViewChangedNotifier();

    public SeparatorItemView_(Context context) {
        super(context);        injectViews();
    }

    /**
     * Each attribute constructor also calls injectViews, so a separator inflated from a layout
     * file gets its fields assigned just like one made by create.
     */
    public SeparatorItemView_(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        injectViews();
    }

    public SeparatorItemView_(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        injectViews();
    }

    public SeparatorItemView_(Context context, AttributeSet attributeSet, int defStyle, int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
        injectViews();
    }

    public static BaseSeparatorItemView create(Context context) {
        SeparatorItemView_ instance_ = new SeparatorItemView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice if onFinishInflate runs again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_separator, this);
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
        titleView = ((TextView) hasViews.internalFindViewById(R.id.separator_title));
        contentView = ((TextView) hasViews.internalFindViewById(R.id.separator_content));
        rootView = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
    }

    private void injectViews(){
        // Registers this view on binder by swapping binder in as the current notifier, then
        // restoring the previous one afterwards.
        org.androidannotations.api.view.OnViewChangedNotifier previousScope = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(binder);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousScope);
    }
}
