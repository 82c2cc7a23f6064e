/*
 * Extends the common sign-in progress fragment so that finishing login also loads the after-login
 * promotion: alongside completion in a session activity, and before completion in any other host.
 */
package com.mimevan.plus.account;

import com.mimevan.android.common.activities.SessionActivity;
import com.mimevan.android.common.events.Validatable;
import com.mimevan.api.listener.AsyncCallback;
import com.mimevan.plus.managers.PromotionManager;

public class LoginFragment extends com.mimevan.android.common.fragments.login.SignInProgressFragment implements Validatable {

    // Outside a session activity, login completes only after the promotion request finishes
    @Override
    protected void completeLogin() {
        if (getActivity() instanceof SessionActivity) {
            super.completeLogin();
            PromotionManager.getInstance().loadPromotion("afterlogin", null);
        } else {
            PromotionManager.getInstance().loadPromotion("afterlogin", new LoginCallback());
        }
    }

    private class LoginCallback implements AsyncCallback {

        @Override
        public void onSucceeded() {
            // Calls the base completeLogin, not this override, so that finishing does not load the
            // promotion again; failure finishes login exactly like success.
            LoginFragment.super.completeLogin();
        }

        @Override
        public void onFailed(final int code, final String message) {
            LoginFragment.super.completeLogin();
        }

    }

}
