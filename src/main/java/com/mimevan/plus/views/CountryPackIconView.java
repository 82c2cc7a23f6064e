/*
 * BadgeView variant built in code. create constructs it and calls onFinishInflate, which inflates
 * R.layout.view_contry_pack_iocn once and then fires this view's own notifier. onViewChanged then
 * binds the badge image (icon_bg) and the label (icon_star). badgeImage and badgeLabel are set
 * only after create returns, so applyBadgeSize must come after create.
 */
package com.mimevan.plus.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.mimevan.plus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CountryPackIconView extends BadgeView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public CountryPackIconView(Context context) {
        super(context);
        // Runs after super(context), by which point the field initializer has already created
        // onViewChangedNotifier for initNotifier to register on.
        initNotifier();
    }

    public static BadgeView create(Context context) {
        CountryPackIconView instance = new CountryPackIconView(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.view_contry_pack_iocn, this);
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    // Registers this view as a listener on its own notifier, then restores the previous one
    private void initNotifier() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        badgeImage = (ImageView) hasViews.internalFindViewById(R.id.icon_bg);
        // Both lookups are cast to ImageView, so a view of another type under either id in the
        // layout throws ClassCastException here.
        badgeLabel = (ImageView) hasViews.internalFindViewById(R.id.icon_star);
    }
}
