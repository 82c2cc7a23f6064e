/*
 * Builds a DefaultSelectableItemView from the view_iconed_header layout. Construction reads two
 * pixel dimensions and two colors into superclass fields and registers this view on its own
 * notifier. onFinishInflate later inflates the layout once and fires the notifier. onViewChanged
 * then binds the title, subtitle, label and icon children before calling setupDefaults. Only the
 * one-, two- and three-argument constructors are offered.
 */
package com.mimevan.android.common.views.list;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IconedHeadView_
    extends DefaultSelectableItemView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public IconedHeadView_(Context context) {
        super(context);
        injectViews();
    }

    public IconedHeadView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectViews();
    }

    public IconedHeadView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        injectViews();
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps the layout from being added twice if onFinishInflate runs again.
        if (!inflated) {
            inflated = true;
            inflate(getContext(), AppResources.LayoutIds.view_iconed_header, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void injectViews() {
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Resources are read in the constructor, so padding, itemHeight, iconSize and rowHeight
        // are all set before any inflation and before setupDefaults.
        final Resources resources = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        padding = resources.getDimensionPixelOffset(AppResources.Dimen.keyline_1);
        itemHeight = resources.getDimensionPixelOffset(AppResources.Dimen.drawer_menu_item_height);
        // These two fields receive color ints from ContextCompat.getColor, resolved against the
        // context's theme.
        iconSize = ContextCompat.getColor(getContext(), AppResources.Color.navdrawer_icon_tint);
        rowHeight = ContextCompat.getColor(getContext(), AppResources.Color.navdrawer_icon_tint_selected);

        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public<T extends View>
    T internalFindViewById(int id) {
        return ((T)(findViewById(id)));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.title));
        subtitleView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.subtitle));
        extraView = ((TextView) hasViews.internalFindViewById(AppResources.ViewIds.label_new));
        iconView = ((ImageView) hasViews.internalFindViewById(AppResources.ViewIds.icon));
        // setupDefaults runs last, after every child field it may read has been assigned.
        setupDefaults();
    }
}
