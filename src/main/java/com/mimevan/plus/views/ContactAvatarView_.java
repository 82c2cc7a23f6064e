/*
 * An AvatarView whose content comes from R.layout.view_contact_avatar. Each constructor registers
 * the view as an OnViewChangedListener on its own notifier. The first onFinishInflate inflates the
 * layout into the view and notifies that notifier. onViewChanged then looks up the initials and
 * photo views and runs the edit preview, so the view must have finished inflating before bind is
 * used.
 */
package com.mimevan.plus.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevan.plus.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContactAvatarView_
    extends AvatarView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate, so a later call does not inflate the layout a second time.
     */
    private boolean inflated = false;
    private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

    public ContactAvatarView_(Context context) {
        super(context);
        initBinder();
    }

    public ContactAvatarView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinder();
    }

    public ContactAvatarView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinder();
    }

    public ContactAvatarView_(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initBinder();
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_contact_avatar, this);
            viewBinder.notifyViewChanged((HasViews) this);
        }
        super.onFinishInflate();
    }

    private void initBinder() {
        // Makes this view's notifier current so the registration lands on it, then restores the
        // previous notifier so other views are not affected.
        OnViewChangedNotifier lastInjectionScope = OnViewChangedNotifier.replaceNotifier(viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // The color AvatarView.setEnabled(false) applies to the background.
        disabledColor = ContextCompat.getColor(getContext(), R.color.graphite_lite);
        OnViewChangedNotifier.replaceNotifier(lastInjectionScope);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the type the caller expects must match the view behind the id.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initialsView = ((TextView) hasViews.internalFindViewById(R.id.initials));
        photoView = ((ImageView) hasViews.internalFindViewById(R.id.contact_photo));
        // Runs after both views are assigned, because bind writes to them.
        setupEditPreview();
    }

}
