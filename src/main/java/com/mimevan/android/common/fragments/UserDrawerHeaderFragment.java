/*
 * Drawer header that shows the signed-in user. It supplies incl_drawer_header as the header
 * content and refreshes the name and email on resume, on USER_INFO_LOADED broadcasts and after a
 * successful load. It chooses the reseller or regular background from the session's reseller flag.
 * Its own receiver is active only between onResume and onPause, alongside the base class's drawer
 * receiver.
 */
package com.mimevan.android.common.fragments;

import android.content.Context;
import android.content.Intent;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.location.LoginController;
import com.mimevan.android.common.location.UserInfoManager;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.events.FragmentReceiver;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.common.widgets.AccountInfoView;
import com.mimevan.android.resources.AppResources;
import com.mimevan.api.listener.AsyncCallback;

public class UserDrawerHeaderFragment extends DrawerHeaderFragment {

    private static final Class<?> TAG = UserDrawerHeaderFragment.class;

    protected AccountInfoView drawerHeader;

    /**
     * The session is captured when the fragment is constructed, while isReseller asks
     * LoginController for the session each time.
     */
    private final UserInfoManager userInfo = LoginController.getInstance().getSession();

    private final BaseBroadcastReceiver actionReceiver2 = new FragmentReceiver() {

        @Override
        public void onSafeReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.mimevan.common.event.USER_INFO_LOADED":
                    // Broadcast loads and loadUserInfo's callback both end in updateUserInfo, so
                    // whichever source loaded the data refreshes the header.
                    updateUserInfo();
                    break;
            }
        }

    };

    @Override
    protected int getHeaderLayout() {
        return AppResources.LayoutIds.incl_drawer_header;
    }

    protected void updateUserInfo() {
        drawerHeader.setNameAndEmail(userInfo.getFullName(), userInfo.getEmail());
    }

    @Override
    public void onResume() {
        super.onResume();
        actionReceiver2.register(this, "com.mimevan.common.event.USER_INFO_LOADED");
        // Refreshes immediately on resume so the header reflects data loaded while the receiver
        // was unregistered.
        updateUserInfo();
    }

    @Override
    public void onPause() {
        actionReceiver2.unregister(this);
        super.onPause();
    }

    protected void loadUserInfo() {
        userInfo.loadUserInfo(new UserInfoCallback());
        // The role and background are applied right away from the session's current flag, without
        // waiting for the load to finish.
        setReseller(isReseller());
    }

    private boolean isReseller() {
        return LoginController.getInstance().getSession().isReseller();
    }

    private synchronized void setReseller(boolean isReseller) {
        drawerHeader.setAccountRole(isReseller);
        applyHeaderBackground();
    }

    @Override
    protected int getHeaderBackground() {
        // applyHeaderBackground in the base class calls this, so the reseller flag decides between
        // the drawerHeaderBgReseller and drawerHeaderBg theme attributes.
        return isReseller()
                ? ViewUtils.resolveResourceId(getContext(), AppResources.AttrIds.drawerHeaderBgReseller)
                : ViewUtils.resolveResourceId(getContext(), AppResources.AttrIds.drawerHeaderBg);
    }

    private class UserInfoCallback implements AsyncCallback {

        /**
         * Called when operation succeeded
         */
        @Override
        public void onSucceeded() {
            updateUserInfo();
        }


        /**
         * Called when operation failed
         */
        @Override
        public void onFailed(int errorCode, String errorMessage) {
            // A failure is only logged; the header keeps whatever it showed before.
            AppLog.logInfo(TAG, "Failed to load user info, " + errorCode + ":" + errorMessage);
        }
    }

}
