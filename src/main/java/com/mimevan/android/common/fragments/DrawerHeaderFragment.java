/*
 * Base header shown at the top of the navigation drawer. When its view is created, it inflates a
 * subclass-chosen content layout into subtitle_frame. While resumed, it listens for drawer opened
 * and closed broadcasts and forwards them to empty hooks. setupDrawerHeader and
 * applyHeaderBackground paint the account area and logo from theme attributes; the field-binding
 * subclass calls them after binding.
 */
package com.mimevan.android.common.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.events.FragmentReceiver;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.resources.AppResources;

/**
 * Provide header for drawer layout that has recycler view of MenuItems.
 */
public class DrawerHeaderFragment extends BaseFragment {
    private static final Class<?> TAG = DrawerHeaderFragment.class;

    protected LinearLayout accountView;
    protected ImageView logoView;
    protected ViewGroup subtitleFrame;

    @Override
    public void onStop() {
        // Registered in onResume but only unregistered in onStop.
        actionReceiver.unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        actionReceiver.register(this,
                "com.mimevan.common.action.INTENT_DRAWER_OPENED",
                "com.mimevan.common.action.INTENT_DRAWER_CLOSED");
    }

    private final BaseBroadcastReceiver actionReceiver = new FragmentReceiver() {

        @Override
        public void onSafeReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLog.logInfo(TAG, "Action received " + action);
            // The intent action must be non-null, since a switch on a null String throws
            // NullPointerException.
            switch (action) {
                case "com.mimevan.common.action.INTENT_DRAWER_OPENED":
                    onDrawerOpened();
                    break;
                case "com.mimevan.common.action.INTENT_DRAWER_CLOSED":
                    onDrawerClosed();
                    break;
            }
        }

    };


    protected void onDrawerClosed() {

    }

    protected void onDrawerOpened() {

    }

    /**
     * Needs accountView and logoView to be bound first; the logo comes from the theme attribute
     * drawerHeaderLogo.
     */
    protected void setupDrawerHeader() {
        applyHeaderBackground();
        logoView.setImageResource(ViewUtils.resolveResourceId(getContext(), AppResources.AttrIds.drawerHeaderLogo));
    }

    protected void applyHeaderBackground() {
        accountView.setBackgroundResource(getHeaderBackground());
    }

    /**
     * Subclasses can override this to pick a different background; applyHeaderBackground always
     * asks through it.
     */
    protected int getHeaderBackground() {
        return ViewUtils.resolveResourceId(getContext(), AppResources.AttrIds.drawerHeaderBg);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        @LayoutRes
        int layoutId = getHeaderLayout();
        // The default of 0 means no content is added and an error is logged; subclasses override
        // getHeaderLayout to supply one.
        if (layoutId != 0) {
            View.inflate(getContext(), layoutId, (ViewGroup) view.findViewById(AppResources.ViewIds.subtitle_frame));
        } else {
            AppLog.logError(TAG, "Please provide valid header content id");
        }
    }

    /**
     * @return id of layout that will be inflated and added to header under main header layout.
     */
    @LayoutRes
    protected int getHeaderLayout() {
        return 0;
    }

    /**
     * Assumes the parent fragment is a DrawerScreenFragment; any other parent throws
     * ClassCastException. DrawerScreenFragment adds the header as its own child.
     */
    protected void onAccountClicked() {
        ((DrawerScreenFragment) getParentFragment()).closeDrawer();
    }
}
