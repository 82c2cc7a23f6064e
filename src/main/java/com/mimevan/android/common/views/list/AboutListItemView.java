/*
 * An about card that builds its own content. create constructs the view and calls onFinishInflate,
 * which inflates the layout into this frame once and then fires this view's notifier. That
 * notification reaches onViewChanged, which looks up the child views and assigns the inherited
 * fields. It then wires the get-it and name clicks and applies the shared width. The listener is
 * registered in the constructor, so it is in place before any inflation happens.
 */
package com.mimevan.android.common.views.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AboutListItemView extends AboutItemView implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the layout a second time, which would add a duplicate set of
     * children, if onFinishInflate runs more than once.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public AboutListItemView(Context context) {
        super(context);
        initBinder();
    }

    /**
     * A view built with the constructor alone has no children until onFinishInflate runs. This
     * factory is the path that returns a view ready for accept.
     */
    public static AboutItemView create(Context context) {
        AboutListItemView view = new AboutListItemView(context);
        view.onFinishInflate();
        return view;
    }

    /**
     * Inflates the layout once and notifies the registered listeners that the views are available.
     */
    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), AppResources.LayoutIds.view_about_list_item, this);
            viewBinder.notifyViewChanged((HasViews) this);
        }
        // The superclass call runs on every invocation, after the children are bound.
        super.onFinishInflate();
    }

    private void initBinder() {
        // Swaps in this view's own notifier so the registration lands on it rather than on
        // whichever notifier was current. It then puts the previous notifier back so other views
        // are unaffected.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previous);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId) {
        // Unchecked cast: the caller's expected type must match the real view type for that id.
        return (T) findViewById(viewId);
    }

    @Override
    public void onViewChanged(HasViews paramHasViews) {
        this.rootView = (ViewGroup) paramHasViews.internalFindViewById(AppResources.ViewIds.root);
        this.nameView = (TextView)paramHasViews.internalFindViewById(AppResources.ViewIds.name);
        this.titleView = (TextView)paramHasViews.internalFindViewById(AppResources.ViewIds.title);
        this.contentView = (TextView)paramHasViews.internalFindViewById(AppResources.ViewIds.content);
        this.getItButton = (TextView)paramHasViews.internalFindViewById(AppResources.ViewIds.get_it);
        this.versionView = (TextView)paramHasViews.internalFindViewById(AppResources.ViewIds.version);

        // Null checks let the layout omit the button or the name; a missing view simply gets no
        // click handler.
        if (getItButton != null) {
            getItButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onGetItClicked();
                }
            });
        }

        if (nameView != null) {
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onNameClicked();
                }
            });
        }

        // Runs last because it needs rootView from the lookups above.
        applyFullWidth();
    }

}
