/*
 * Contact-details view built in code. create constructs the view and calls onFinishInflate itself,
 * which inflates R.layout.view_contact_details into this frame once and fires the view's own
 * notifier. The listener registered on that notifier in the constructor looks up the recycler
 * list, the name text and the avatar, then calls setupList. These fields belong to
 * RechargeContactsView and stay null until create has run.
 */
package com.mimevan.plus.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mimevan.plus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactDetailsView extends RechargeContactsView implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated = false;
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public ContactDetailsView(Context context) {
        super(context);
        initNotifier();
    }

    public static RechargeContactsView create(Context context) {
        ContactDetailsView instance = new ContactDetailsView(context);
        // Called directly because a view created in code never receives the framework's
        // onFinishInflate callback.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The guard keeps a second call from inflating the layout again and adding duplicate
        // children.
        if (!alreadyInflated) {
            alreadyInflated = true;
            inflate(getContext(), R.layout.view_contact_details, this);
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
        list = (RecyclerView) hasViews.internalFindViewById(R.id.numbers_recycler_view);
        titleView = (TextView) hasViews.internalFindViewById(R.id.name);
        avatarView = (AvatarView) hasViews.internalFindViewById(R.id.contact_avatar_view);
        // setupList runs only after the three fields have been looked up.
        setupList();
    }

}
