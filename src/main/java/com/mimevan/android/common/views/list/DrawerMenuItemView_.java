/*
 * Builds a SelectableItemView from the view_drawer_menu_item layout. During construction it reads
 * two pixel dimensions and two colors into superclass fields and registers itself on a notifier it
 * owns. onFinishInflate then inflates the layout once and fires the notifier, whose onViewChanged
 * binds the title, subtitle, label and icon children and calls setupDefaults. The resource fields
 * are therefore set before setupDefaults runs, while the view fields exist only after
 * onFinishInflate.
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

public final class DrawerMenuItemView_
    extends SelectableItemView
    implements HasViews, OnViewChangedListener
{

    private boolean inflated = false;

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public DrawerMenuItemView_(Context context) {
        super(context);
        injectViews();
    }

    public DrawerMenuItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        injectViews();
    }

    public DrawerMenuItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        injectViews();
    }

    public DrawerMenuItemView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        injectViews();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), AppResources.LayoutIds.view_drawer_menu_item, this);
            viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void injectViews() {
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        final Resources resources = getContext().getResources();
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // getDimensionPixelOffset converts to pixels and truncates. For example, 16dp at density
        // 1.5 gives 24, and 10.5px gives 10.
        padding = resources.getDimensionPixelOffset(AppResources.Dimen.keyline_1);
        itemHeight = resources.getDimensionPixelOffset(AppResources.Dimen.drawer_menu_item_height);
        // ContextCompat.getColor resolves each color resource to a packed ARGB int, which iconSize
        // and rowHeight hold as they are.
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
        // setupDefaults is called only after all four children are assigned, so it can use them.
        // Any missing id leaves its field null.
        setupDefaults();
    }
}
