/*
 * Keeps the signed-in user's profile from the profile service and routes every load and save
 * through two fixed listeners. A successful save triggers a reload. Each load result reaches the
 * caller's callback once and broadcasts USER_INFO_LOADED. A successful load also syncs the tracker
 * email, the display currency on first load, the reseller role and billing-currency change
 * detection. Getters return empty strings or null when signed out or when no profile is loaded.
 */
package com.mimevan.android.common.location;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.analytics.swrve.SwrveManager;
import com.mimevan.api.IProfile;
import com.mimevan.api.UserInfo;
import com.mimevan.api.listener.AsyncCallback;

public class UserInfoManager
{
    private static final Class<?> tagClass = UserInfoManager.class;

    /**
     * Registered for every save; on success it reloads so the in-memory profile matches what was
     * saved, then notifies the caller once.
     */
    private class SaveListener implements AsyncCallback
    {
        @Override
        public void onSucceeded() 
        {
            // Reloads with no callback: the saver hears back through saveCallback and other
            // components through the USER_INFO_LOADED broadcast.
            loadUserInfo(null); // reload to update in-memory user data
            
            if (saveCallback != null)
            { saveCallback.onSucceeded(); saveCallback = null; }
        }

        @Override
        public void onFailed(final int errorCode, final String errorDescription) 
        { if (saveCallback != null) { saveCallback.onFailed(errorCode, errorDescription); saveCallback = null; } }
    }

    private class LoadListener implements AsyncCallback
    {
        /**
         * Last billing currency seen; empty means none since creation or reset, and that also
         * marks the first load for display-currency sync.
         */
        String billingCurrency = "";
        /**
         * Reset to false by reset(); the reseller role is copied to preferences only while it is
         * false.
         */
        boolean resellerChecked;

        @Override
        public void onSucceeded()
        {
            AppLog.logDebug(LoadListener.class, "onSucceeded()");

            // The caller's callback runs before the broadcast and the preference sync.
            if (loadCallback != null)
            { loadCallback.onSucceeded(); loadCallback = null; }

            // notify other components
            BaseBroadcastReceiver.sendBroadcast("com.mimevan.common.event.USER_INFO_LOADED");
            // Only a successful load syncs preferences; onFailed skips this.
            syncPreferences();
        }

        @Override
        public void onFailed(final int errorCode, final String errorDescription)
        {
            AppLog.logDebug(LoadListener.class, "onFailed(" + errorCode + ", " + errorDescription + ")");

            if (loadCallback != null)
            { loadCallback.onFailed(errorCode, errorDescription); loadCallback = null; }
            
            // notify other
            BaseBroadcastReceiver.sendBroadcast("com.mimevan.common.event.USER_INFO_LOADED");
        }

        private void syncPreferences()
        {
            SwrveManager.getTracker().setEmail(getEmail());

            // on first load, take the display currency from the user profile
            if (TextUtils.isEmpty(billingCurrency))
            {
                final UserInfo user = getUserInfo();
                if (user != null) // user data available
                { UserPreferences.getInstance().setDisplayCurrency(user.getDisplayCurrency()); }
            }

            // process reseller info
            if (!resellerChecked)
            {
                final UserInfo user = getUserInfo();
                // Missing user data or roles leave the stored reseller preference as it was.
                if ((user != null) && (user.getRoles() != null)) // user data available
                {
                    // sync local preferences with backend user data
                    UserPreferences.getInstance().setReseller(user.getRoles().contains("RESELLER"));
                }
            }

            // if user's account currency was changed externally (this is not just change of display currency)
            final String newBillingCurrency = getBillingCurrency();
            // Compared without case: stored "usd" and new "USD" count as unchanged, while "" to
            // "EUR" on a first load counts as a change, so the broadcast fires.
            if (!billingCurrency.equalsIgnoreCase(newBillingCurrency))
            {
                // notify other receivers
                billingCurrency = newBillingCurrency;
                BaseBroadcastReceiver.sendBroadcast("com.mimevan.common.event.USER_BILLING_CURRENCY_CHANGED");
                // pass the new billing currency to the application
                BaseApplication.getAppHooks().setBillingCurrency(newBillingCurrency);
            }
        }

        @NonNull
        private String getBillingCurrency()
        {
            String currency = "";
            // Gives "" when signed out, so a change from "USD" to signed out counts as a change
            // and is broadcast.
            if (LoginController.getInstance().isSignedIn())
            {
                final UserInfo userInfo = profile.getUserInfo();
                if ((userInfo != null) && (userInfo.getBillingCurrency() != null))
                { currency = userInfo.getBillingCurrency(); }
            }
            return currency;
        }

        public void reset()
        {
            billingCurrency = "";
            resellerChecked = false;
        }
    }

    private final IProfile profile = ServiceFactory.newProfile();
    private final LoadListener loadListener = new LoadListener();
    private final SaveListener saveListener = new SaveListener();
    private AsyncCallback loadCallback = null;
    private AsyncCallback saveCallback = null;

    UserInfoManager() {}

    public void loadUserInfo(@Nullable final AsyncCallback callback)
    {
        if (LoginController.getInstance().isSignedIn())
        {
            // Only one load callback is kept; a second load before completion replaces the first
            // caller's callback.
            loadCallback = callback;

            // use consistent load listener (always sends broadcast USER_INFO_LOADED and calls swrve refresh)
            profile.setLoadUserInfoListener(loadListener);
            profile.loadUserInfo();
        }
        else
        { AppHelper.failNotSignedIn(callback); }
    }

    @NonNull
    public String getFullName()
    {
        String name = "";
        if (LoginController.getInstance().isSignedIn())
        {
            final UserInfo userInfo = profile.getUserInfo();
            if ((userInfo != null) && (userInfo.getFullName() != null))
            { name = userInfo.getFullName(); }
        }
        return name;
    }

    @NonNull
    public String getEmail()
    {
        String email = "";
        if (LoginController.getInstance().isSignedIn())
        {
            final UserInfo userInfo = profile.getUserInfo();
            if ((userInfo != null) && (userInfo.getEmail() != null))
            { email = userInfo.getEmail(); }
        }
        return email;
    }


    public void setDisplayCurrency(@NonNull final String displayCurrency)
    {
        if (LoginController.getInstance().isSignedIn())
        {
            final UserInfo userInfo = profile.getUserInfo();
            // Compared without case, so "usd" versus "USD" saves nothing; only a real change saves
            // and then reloads.
            if ((userInfo != null) && !displayCurrency.equalsIgnoreCase(userInfo.getDisplayCurrency()))
            {
                userInfo.setDisplayCurrency(displayCurrency);
                saveUserInfo(userInfo, null); // save without a callback (load callback will notify every other component)
            }
        }
    }

    @Nullable
    public UserInfo getUserInfo()
    {
        // Signed out gives null even when the service still holds a profile.
        return LoginController.getInstance().isSignedIn() ? profile.getUserInfo() : null;
    }

    public void saveUserInfo(@NonNull final UserInfo userInfo, @Nullable final AsyncCallback callback)
    {
        if (LoginController.getInstance().isSignedIn())
        {
            // Replaces any pending save callback.
            saveCallback = callback;

            // use consistent save listener (always update local user info and send broadcasts)
            profile.setSaveUserInfoListener(saveListener);
            profile.saveUserInfo(userInfo);
        }
        else
        { AppHelper.failNotSignedIn(callback); }
    }

    @NonNull
    public String getBillingGateway2()
    {
        if (LoginController.getInstance().isSignedIn())
        {
            // With no profile loaded, this starts a background load and returns the default now;
            // later calls get the loaded gateway.
            if (profile.getUserInfo() != null)
            {
                String billingGateway = profile.getUserInfo().getBillingGateway();
                // An empty gateway in the profile also falls back to the default string.
                if (!TextUtils.isEmpty(billingGateway))
                {
                    return billingGateway;
                }
            }
            else
            {
                loadUserInfo(null);
            }
        }

        return "WORLDPAY";
    }

    public boolean isReseller()
    {
        final UserInfo userInfo = getUserInfo();
        // True if either the stored preference or the live roles say reseller, so the preference
        // still counts while signed out.
        return UserPreferences.getInstance().isReseller() ||
                ((userInfo != null) && (userInfo.getRoles() != null) && userInfo.getRoles().contains("RESELLER"));
    }

    public void clearLoadState()
    {
        // After this, the next successful load copies the display currency again and treats any
        // billing currency as new.
        loadListener.reset();
    }

}
