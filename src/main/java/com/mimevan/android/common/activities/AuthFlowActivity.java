/*
 * Runs the sign-in flow as one activity whose screens are fragments chosen by a SignInStep.
 * Subclasses supply the fragment for each step, and openScreen builds it, places it in the
 * container and adds it to the back stack. The step and fragment now in front are kept in
 * fragmentType and currentFragment, which child fragments report through setCurrentFragment.
 * onBackPressed reads them to decide whether to leave the app, cancel a pending login, go to the
 * previous entry or rebuild the flow. A fresh creation or a new meaningful intent goes through
 * showInitialScreen, which clears the stack and opens the reset-password step, the chosen step or
 * the welcome step.
 */
package com.mimevan.android.common.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.events.Validatable;
import com.mimevan.android.common.fragments.ResetPasswordFormFragment;
import com.mimevan.android.common.fragments.ResetPasswordFragment;
import com.mimevan.android.common.model.SignInStep;
import com.mimevan.android.common.location.LoginController;

/**
 * This activity should contain all Auth-Flow screens (sign in, join, reset password, welcome etc).
 */
@SuppressLint("Registered")
public abstract class AuthFlowActivity extends BaseActivity2 {

    private static final Class<?> TAG = AuthFlowActivity.class;

    /**
     * Step reported by setCurrentFragment or set by the flow. When it is null, showInitialScreen
     * falls back to WELCOME and onBackPressed takes the plain goBack branch.
     */
    protected SignInStep fragmentType = null;
    /**
     * Arguments for the first screen only: showInitialScreen passes them to openScreen and then
     * sets them to null, so a later rebuild opens without them.
     */
    protected Bundle pendingArguments;
    /**
     * Fragment reported through setCurrentFragment; if it implements Validatable, back presses are
     * ignored while isValid returns false.
     */
    private Fragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        setIntent(intent);

        AppLog.logDebug(TAG, "onCreate(), intent = " + intent + ", mCurrentFragmentType = " + fragmentType
                + ", intent.hasExtra() = " + (intent != null ? intent.getExtras() : null));

        // The base onCreate initialises the API and session before any fragment is built. The
        // initial screen is opened only when savedInstanceState is null, because on recreation the
        // fragment manager restores the fragments and back stack itself.
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            showInitialScreen();
        }
    }

    private void showInitialScreen() {
        // clearBackStack keeps fragmentType and currentFragment, so the step chosen before this
        // call survives the cleared stack.
        clearBackStack();

        // A reset-password link in the intent overrides any step set earlier.
        handleResetPasswordIntent();

        if (fragmentType == null) {
            fragmentType = SignInStep.WELCOME;
        }
        // Because the stack was just emptied, the new screen becomes the only back-stack entry,
        // which goBack treats as the bottom of the flow.
        openScreen(fragmentType, pendingArguments);
        pendingArguments = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppLog.logError2(TAG, "onNewIntent(), intent = " + getIntent());

        super.onNewIntent(intent);
        if (intent != null) {
            // The intent is adopted and the flow restarted unless it has no action, no extras and
            // carries FLAG_ACTIVITY_BROUGHT_TO_FRONT. For example, an intent with no action, no
            // extras and only that flag makes all three tests false and is ignored, while the same
            // intent without the flag passes the third test and rebuilds the screens.
            if (!TextUtils.isEmpty(intent.getAction())
                    || (intent.getExtras() != null && intent.getExtras().size() > 0)
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                    != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
                setIntent(intent);
                showInitialScreen();
            }
        }
    }

    @Override
    public void clearBackStack() {
        //save state
        SignInStep type = fragmentType;
        Fragment fragment = currentFragment;
        //clear state
        super.clearBackStack();
        //restore state
        fragmentType = type;
        currentFragment = fragment;
    }

    @NonNull
    protected abstract Fragment createWelcomeFragment();

    @NonNull
    protected abstract Fragment createSignInFragment();

    @NonNull
    protected abstract Fragment createJoinNowFragment();

    @NonNull
    protected abstract Fragment createForgotPasswordFragment();

    @NonNull
    protected abstract Fragment createSignInProgressFragment();

    public Fragment createPromotionFragment() {
        return null;
    }

    /**
     * Selects the Reset Password screen if the current Intent holds a reset password link.
     *
     * @return true if the screen was selected
     */
    private boolean handleResetPasswordIntent() {
        boolean result = false;
        if (ResetPasswordFormFragment.isResetPasswordLink(getIntent())) {
            fragmentType = SignInStep.RESET_PASSWORD;
            result = true;
        }
        return result;
    }

    @NonNull
    protected Fragment createResetPasswordFragment() {
        return ResetPasswordFragment.builder().build();
    }

    /**
     * Initialize the fragment to open it after this.
     */
    public void openScreen(@NonNull SignInStep type) {
        openScreen(type, null);
    }

    public void openScreen(@NonNull SignInStep type, Bundle args) {
        if (type != null) {
            Fragment fragment = null;

            // Each step maps to one factory method, and a new fragment instance is created on
            // every call, even for the step already shown.
            switch (type) {
                case WELCOME:
                    fragment = createWelcomeFragment();
                    break;
                case SIGN_IN:
                    fragment = createSignInFragment();
                    break;
                case JOIN_NOW:
                    fragment = createJoinNowFragment();
                    break;
                case FORGOT_PASSWORD:
                    fragment = createForgotPasswordFragment();
                    break;
                case SIGN_IN_PROGRESS:
                    fragment = createSignInProgressFragment();
                    break;
                case PROMOTION:
                    fragment = createPromotionFragment();
                    break;
                case RESET_PASSWORD:
                    fragment = createResetPasswordFragment();
                    break;
            }
            // Arguments are set only when given, so otherwise the factory's own arguments stay.
            if (args != null) {
                fragment.setArguments(args);
            }
            // The fragment tag and the back-stack name are both the step's toString, and every
            // open adds an entry, so going back returns to the previous step's screen.
            // commitAllowingStateLoss lets the switch happen even after state is saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(getContainerId(), fragment, type.toString())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(type.toString())
                    .commitAllowingStateLoss();
        } else {
            AppLog.logErrorReport(TAG, "showFragment(), fragmentType is null");
        }
    }

    @Override
    public void onBackPressed() {
        // canBeClosed is true only for a Validatable fragment whose isValid returns true; a
        // fragment that does not implement Validatable is never blocked.
        final boolean canBeClosed =
                currentFragment instanceof Validatable && ((Validatable) currentFragment).isValid();
        AppLog.logInfo(TAG, "onBackPressed(): mCurrentFragmentType = "
                + (fragmentType != null ? fragmentType.name() : null) + ", canBeClosed = " + canBeClosed);
        if (!(currentFragment instanceof Validatable) || canBeClosed) {
            if (fragmentType == SignInStep.WELCOME) {
                moveTaskToBack(true);
            } else if (fragmentType == SignInStep.SIGN_IN_PROGRESS) {
                // Back leaves the progress screen only when the pending login was actually
                // cancelled; otherwise the press is dropped.
                if (LoginController.getInstance().cancelPendingLogin()) {
                    goBack();
                }
            } else if (fragmentType == SignInStep.RESET_PASSWORD) {
                // Reset the back stack and move to the Welcome screen.
                fragmentType = SignInStep.WELCOME;
                // The intent holding the reset link is replaced first, so showInitialScreen no
                // longer reads it.
                resetIntent();
                showInitialScreen();
            } else {
                goBack();
            }
        }
    }

    /**
     * Replaces the activity's intent with an empty one flagged BROUGHT_TO_FRONT, the same shape
     * that onNewIntent ignores.
     */
    private void resetIntent() {
        Intent newIntent = new Intent();
        newIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        setIntent(newIntent);
    }

    private void goBack() {
        AppLog.logDebug(TAG, "back stack entries count = " + getSupportFragmentManager().getBackStackEntryCount());
        // At one entry or fewer, popping would leave the container empty, so the flow is rebuilt
        // instead: from the progress step back to SIGN_IN, and from any other step to WELCOME. For
        // example, a single SIGN_IN_PROGRESS entry is replaced by a stack holding just the sign-in
        // screen.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            fragmentType = (fragmentType == SignInStep.SIGN_IN_PROGRESS) ? SignInStep.SIGN_IN : SignInStep.WELCOME;
            resetIntent();
            showInitialScreen();
        } else {
            // Goes through BaseActivity2.onBackPressed, which pops only while the activity is
            // resumed.
            super.onBackPressed();
        }
    }

    @Override
    public boolean requiresAuth() {
        // Because auth is not required, canRecover is always false here, so neither state recovery
        // nor the login-failed relaunch runs for this activity.
        return false;
    }

    /**
     * Explicitly set current fragment data.
     * It is useful when you set it from child Fragment.
     *
     * @param type     designates type of AuthFlow fragment (sign in, join now, welcome etc.)
     * @param fragment is really shown fragment
     */
    public void setCurrentFragment(SignInStep type, Fragment fragment) {
        // Popping the stack does not update these values, so onBackPressed relies on fragments
        // reporting themselves here.
        this.fragmentType = type;
        this.currentFragment = fragment;
    }

    @NonNull
    public abstract Intent createStartIntent();

}
