/*
 * Favourite row built on BaseFavoriteItemView. The constructor registers the view with its own
 * notifier. onFinishInflate inflates the favourite layout once and fires the notifier, so
 * onViewChanged assigns the text, avatar and container fields and wires the details button.
 * updateContact is routed to the UI thread before the base class applies its position check.
 * Instances come from create, which performs the inflate step.
 */
package com.mimevan.plus.views.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevan.plus.R;
import com.mimevan.plus.views.AvatarView;

import org.androidannotations.api.UiThreadExecutor;

public final class FavoriteItemView
    extends BaseFavoriteItemView
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener
{


    private boolean inflated = false;

    private final org.androidannotations.api.view.OnViewChangedNotifier binder = new org.androidannotations.api.view.OnViewChangedNotifier();

    public FavoriteItemView(Context context) {
        super(context);        injectViews();
    }

    public static BaseFavoriteItemView create(Context context) {
        FavoriteItemView instance_ = new FavoriteItemView(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!inflated) {
            inflated = true;
            inflate(getContext(), R.layout.view_activity_favorite_item, this);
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
        creditsView = ((TextView) hasViews.internalFindViewById(R.id.item_amount));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.item_name));
        avatarView = ((AvatarView) hasViews.internalFindViewById(R.id.contact_avatar_view));
        amountContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.amount_avatar_container));
        {
            // The details button is optional in the layout. When it is present, its click calls
            // openDetails, which broadcasts the bound entry.
            View view = hasViews.internalFindViewById(R.id.details_button);
            if (view!= null) {
                view.setOnClickListener(new OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        FavoriteItemView.this.openDetails();
                    }

                }
                );
            }
        }
    }

    private void injectViews(){
        // Registers this view on binder by making it the current notifier briefly, then restores
        // the previous notifier.
        org.androidannotations.api.view.OnViewChangedNotifier previousScope = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(binder);
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousScope);
    }

    /**
     * The base class already posts the lookup result through the view, and this override hands the
     * call to the UI thread again through UiThreadExecutor with no delay. The position passed
     * along is the one captured at bind time.
     */
    @Override
    protected void updateContact(@Nullable final String uri, @Nullable final String name, final int position) {
        UiThreadExecutor.runTask(
            "", new Runnable() {


                @Override
                public void run() {
                    FavoriteItemView.super.updateContact(uri, name, position);
                }

            },
            0L
        );
    }
}
