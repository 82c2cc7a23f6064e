/*
 * Welcome screen of the auth flow. On creation it starts RegistrationIntentService, but only when
 * Google Play Services is available. On each resume it hides the keyboard and sets the login
 * background. routeAfterLaunch goes straight to sign-in when auto-login is enabled; otherwise it
 * hides the keyboard again 50 ms later. openSignIn and openJoin ask the host activity to switch
 * steps and do nothing when there is no host.
 */
package com.mimevan.android.common.fragments.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.activities.AuthFlowActivity;
import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.android.common.model.SignInStep;
import com.mimevan.android.common.services.RegistrationIntentService;
import com.mimevan.android.common.views.utils.ViewUtils;

public class WelcomeFragment extends BaseAuthFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Start the registration service only when Play Services are usable
        if (checkPlayServices()) {
            Intent intent = new Intent(getContext(), RegistrationIntentService.class);
            // Skipped when checkPlayServices returns false, so no registration service runs on
            // devices without usable Play Services.
            getContext().startService(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ViewUtils.hideKeyboard(getView());
        setWindowBackground(ViewUtils.loadDrawable(getContext(), AppResources.AttrIds.loginScreenBg));
    }

    protected void routeAfterLaunch() {
        // The auto-login preference decides the route: sign-in opens immediately, or the screen
        // stays and only the keyboard is hidden.
        if (UserPreferences.getInstance().isAutoLoginEnabled()) {
            openSignIn();
        } else {
            if (getView() != null) {
                // The keyboard hide is posted 50 ms later on the view's queue, and only when a
                // view exists at the time of posting.
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtils.hideKeyboard(getView());
                    }
                }, 50);
            }
        }
    }

    protected void openSignIn() {
        // getHostActivity can return null, for example when the fragment is detached, so
        // navigation is skipped in that case.
        AuthFlowActivity activity = getHostActivity();
        if (activity != null) {
            activity.openScreen(SignInStep.SIGN_IN);
        }
    }

    protected void openJoin() {
        AuthFlowActivity activity = getHostActivity();
        if (activity != null) {
            activity.openScreen(SignInStep.JOIN_NOW);
        }
    }

    @Override
    protected SignInStep getScreenType() {
        return SignInStep.WELCOME;
    }

    /**
     * Checks that Google Play Services is available. When it is not and the
     * problem is user-resolvable, shows the error dialog.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(getContext());
        // Any result other than SUCCESS returns false. Resolvable problems show the Play Services
        // error dialog with request code 9000; others are only logged.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(getActivity(), resultCode, 9000).show();
            } else {
                Log.i("BaseWelcomeFragment", "This device is not supported.");
            }
            return false;
        }
        return true;
    }
}
