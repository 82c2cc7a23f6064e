/*
 * Builds the header view of the deals section. Its four constructors mirror those of
 * DealsSectionView, and each registers the view as a listener on its own notifier. onFinishInflate
 * inflates the header layout once and notifies. onViewChanged then binds the title and subtitle,
 * routes clicks on the subtitle and on the question icon to fireDealsHelpClick, and loads the
 * uppercase labels. There is no create factory, so onFinishInflate must come from layout inflation
 * or from the caller.
 */
package com.mimevan.android.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DealsSectionHeaderView_ extends DealsSectionView implements HasViews, OnViewChangedListener {

    private boolean initialized = false;
    private final OnViewChangedNotifier lifecycleHelper = new OnViewChangedNotifier();

    public DealsSectionHeaderView_(Context context) {
        super(context);
        // initLifecycle runs after super in every constructor, so the listener is registered
        // before any onFinishInflate can notify.
        this.initLifecycle();
    }

    public DealsSectionHeaderView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initLifecycle();
    }

    public DealsSectionHeaderView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initLifecycle();
    }

    public DealsSectionHeaderView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initLifecycle();
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps repeated calls from inflating the header layout a second time.
        if (!initialized) {
            initialized = true;
            inflate(getContext(), AppResources.LayoutIds.pm_view_deals_section_header, this);
            this.lifecycleHelper.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void initLifecycle() {
        // The view's own notifier is swapped in so the registration lands on it, then the previous
        // notifier is restored for the other views being built.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(this.lifecycleHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        titleView = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.header_title);
        subtitleView = (TextView) hasViews.internalFindViewById(AppResources.ViewIds.header_subtitle);
        View questionView = hasViews.internalFindViewById(AppResources.ViewIds.question_icon);
        // Each lookup returns null when the layout lacks that id, so a click is wired only on
        // views that exist. Both clicks go to the same help action.
        if (subtitleView != null) {
            subtitleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    DealsSectionHeaderView_.this.fireDealsHelpClick();
                }
            });
        }
        if (questionView != null) {
            questionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    DealsSectionHeaderView_.this.fireDealsHelpClick();
                }
            });
        }

        // Labels are loaded after the views are bound. Doing it here means they are ready once the
        // layout is in place.
        loadLabels();
    }
}
