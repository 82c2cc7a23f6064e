/*
 * DealStoreItemView subclass that inflates the transaction detail layout into itself and binds its
 * child views to the inherited fields. Each constructor registers the view with its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout once and fires that notifier. The
 * notifier's callback looks up the option and value views by id and calls updateViews, so setValue
 * needs inflation to have finished first.
 */
package com.mimevan.plus.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mimevan.plus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TransactionDetailPlus_
        extends DealStoreItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Stops the layout from being inflated a second time if onFinishInflate runs again.
     */
    private boolean initialized;
    private final OnViewChangedNotifier injector;

    public TransactionDetailPlus_(Context context) {
        super(context);
        this.initialized = false;
        this.injector = new OnViewChangedNotifier();
        setUpInjection();
    }

    public TransactionDetailPlus_(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialized = false;
        this.injector = new OnViewChangedNotifier();
        setUpInjection();
    }

    public TransactionDetailPlus_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initialized = false;
        this.injector = new OnViewChangedNotifier();
        setUpInjection();
    }

    public TransactionDetailPlus_(Context context, AttributeSet attr, int defStyle, int defRes) {
        super(context, attr, defStyle, defRes);
        this.initialized = false;
        this.injector = new OnViewChangedNotifier();
        setUpInjection();
    }

    @Override
    public void onFinishInflate() {
        if (!initialized) {
            initialized = true;
            // The layout is inflated and the views are bound before the superclass's
            // onFinishInflate runs.
            inflate(getContext(), R.layout.view_transaction_detail, this);
            injector.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void setUpInjection() {
        // The notifier in scope is swapped for this view's own one only while registering, then
        // the previous one is put back.
        OnViewChangedNotifier previousScope = OnViewChangedNotifier.replaceNotifier(
                injector);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the type the caller expects is only checked when the result is used.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is not in the layout leaves the matching field null.
        container = hasViews.internalFindViewById(R.id.option_view);
        optionIcon = hasViews.internalFindViewById(R.id.option_icon);
        optionTitleView = hasViews.internalFindViewById(R.id.option_title);
        valueIcon = hasViews.internalFindViewById(R.id.value_icon);
        valueView = hasViews.internalFindViewById(R.id.option_value);

        updateViews();
    }
}
