/*
 * Base for the app's support fragments. It records whether it was recreated from saved state and
 * reports a screen name to analytics once, on first creation. It offers toolbar, window
 * background, toast, back and title helpers, most of which first check that the host is a
 * non-finishing AppCompatActivity. Its progress overlay is a child fragment placed into the view
 * with id contentViewId and found again by the ProgressFragment class name as tag. Show, hide and
 * isProgressShown all rely on that one tag, and onViewCreated removes an overlay that came back
 * with saved state.
 */
package com.mimevan.android.common.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.mimevan.android.resources.AppResources.Color;
import com.mimevan.android.resources.AppResources.ViewIds;
import com.mimevan.android.common.activities.BaseActivity2;
import com.mimevan.android.common.analytics.swrve.SwrveManager;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;

public abstract class BaseFragment extends Fragment {

    private static final Class TAG = BaseFragment.class;
    
    /**
     * True when onCreate received a saved-state bundle, meaning the system recreated this fragment
     * rather than creating it fresh.
     */
    private boolean restored;
    /**
     * The container that must exist in this fragment's view before the progress overlay can be
     * added to it or removed from it.
     */
    private int contentViewId = ViewIds.screen_content;
    
    /**
     * Subclasses assign this before calling setupToolbar; while it is null, setupToolbar does
     * nothing.
     */
    protected Toolbar toolbar;

    /**
     * Acts on the host of the fragment passed in, not necessarily this one. That host must be an
     * AppCompatActivity or null, because any other host makes the cast throw.
     */
    public void setActionBarTitle(Fragment fragment, int title) {
    	AppCompatActivity activity = (AppCompatActivity) fragment.getActivity();
    	if (activity != null){
    		final ActionBar actionBar = activity.getSupportActionBar();
			if (actionBar != null) {
				actionBar.setTitle(title);
			}
    	}
    }

    @Override
    public void onCreate(@Nullable Bundle state) {
    	
        restored = state != null;

        super.onCreate(state);
        
        // getScreenName returns null unless a subclass overrides it, so the base class itself
        // never tracks a screen.
        final String screenName = getScreenName();
        // Tracks the screen only on first creation, not after recreation. An empty name or the
        // bare "mimevan." is not tracked.
        if (!TextUtils.isEmpty(screenName) && !TextUtils.equals(screenName, "mimevan.") && state == null) {
			// The tracker receives a one-element array holding only the screen name.
			SwrveManager.getTracker().trackEvent(new String[]{screenName});
		}
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);

        // hide a progress fragment that came back with the saved state
        if (state != null && isProgressShown()) {
            hideProgress2();
        }

    }

    /**
     * Makes the toolbar the activity's support action bar with up and home enabled and an empty
     * title, so the screen can set its own title later. AppCompat throws IllegalStateException
     * when the activity already has an action bar from its window decor.
     */
    protected void setupToolbar() {
        if (toolbar != null && getActivity() instanceof AppCompatActivity) {
            try {
                final AppCompatActivity activity = (AppCompatActivity) getActivity();

                activity.setSupportActionBar(toolbar);
                final ActionBar actionBar = activity.getSupportActionBar();
                
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setDisplayShowHomeEnabled(true);
                    actionBar.setHomeButtonEnabled(true);
                    actionBar.setTitle("");
                }
                
            } catch (IllegalStateException e) {
            	// Hidden so that a second bar is not shown under the one the activity already has.
            	toolbar.setVisibility(View.GONE);
                AppLog.logError(TAG, "Try add one more action bar. Please check", e);
            }
        }
    }
    
    /**
     * A resId of 0 counts as invalid. In that case an error is reported and the window gets a
     * plain drawable in the theme's primary colour instead.
     */
    public void setWindowBackground(@DrawableRes int resId) {
        final Activity activity = getActivity();
        // isActivityValid2 is false for a null activity, so getWindow is only reached on an
        // attached host.
        if (isActivityValid2() && activity.getWindow() != null) {
            if (resId != 0) {
                activity.getWindow().setBackgroundDrawableResource(resId);
            } else {
                AppLog.logErrorReport(TAG, "setWindowBackgroundDrawableResource(), invalid resource ID");
            	activity.getWindow().setBackgroundDrawable(new ColorDrawable(ResourcesCompat.getColor(getResources(), 
                        Color.colorPrimary, getContext().getTheme())));
			}
        }
    }
    
    public void showToastRes(@StringRes int message) {
    	// Falls back to the application context, so the toast still shows when the fragment is
    	// detached or the host is finishing.
    	Context context = isActivityValid2() ? getActivity() : BaseApplication.getInstance();
    	Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
    
    public void showToast(@NonNull CharSequence message) {
    	Context context = isActivityValid2() ? getActivity() : BaseApplication.getInstance();
    	Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    
    /**
     * A null activity fails the instanceof test, so isFinishing is never called on null. A host
     * that is a FragmentActivity but not an AppCompatActivity also counts as invalid.
     */
    protected boolean isActivityValid2() {
        return getActivity() instanceof AppCompatActivity && !getActivity().isFinishing();
    }

    /**
     * Hands off to the host's own back handling, and does nothing when the host is not valid.
     */
    public void goBack() {
        final Activity activity = getActivity();
        if (isActivityValid2()) {
            activity.onBackPressed();
        }
    }

    /**
     * With null arguments the builder gets no arguments, so the overlay uses its default colour
     * and title.
     */
    public void showProgress2() {
        showProgressFragment(null);
    }

    public void showProgressWithColor(@ColorInt int backgroundColor) {
        final Bundle arguments = new Bundle();
        // The progress fragment builder receives the background colour under this key;
        // showProgressWithTitle uses the same key.
        arguments.putInt("mBgColor", backgroundColor);
        showProgressFragment(arguments);
    }

    public void showProgressWithTitle(@NonNull String title, @ColorInt int loaderGroupBgColor) {
        final Bundle arguments = new Bundle();
        arguments.putString("mTitle", title);
        arguments.putInt("mBgColor", loaderGroupBgColor);
        showProgressFragment(arguments);
    }

    /**
     * Synchronized on this fragment, together with hideProgress2 and isProgressFragmentAdded, so
     * show and hide calls run one at a time. The overlay is added only when the host is valid, a
     * child manager exists, no overlay is present yet and the view contains contentViewId;
     * otherwise the state of each condition is logged.
     */
    private synchronized void showProgressFragment(@Nullable Bundle arguments) {
        View view = getView();
        FragmentManager childFragmentManager = null;
        try {
            // getChildFragmentManager throws IllegalStateException when the fragment is not
            // attached to a host, and in that case nothing is shown.
            childFragmentManager = getChildFragmentManager();
        } catch (IllegalStateException e) {
            AppLog.logError(TAG, "Failed to showProgress(), cant get fragment manager");
            return;
        }
        // The isProgressFragmentAdded check keeps this path from adding a second overlay under the
        // same tag.
        if (isActivityValid2() && childFragmentManager != null && !isProgressFragmentAdded(childFragmentManager)
                && view != null && view.findViewById(contentViewId) != null) {
        	ProgressFragment2.Builder fragmentBuilder = ProgressFragment2.builder();
            if (arguments != null) {
                fragmentBuilder.arg(arguments);
            }
            
            ProgressFragment progressFragment = fragmentBuilder.build();
            
            // commitAllowingStateLoss lets the add go through even after the host saved its state,
            // at the cost that the add may not survive recreation.
            childFragmentManager.beginTransaction().add(contentViewId, progressFragment, 
                    ProgressFragment.TAG.getName()).commitAllowingStateLoss();
            
            // executePendingTransactions may only run on the main thread. There it applies the add
            // at once, so the overlay appears and findFragmentByTag sees it immediately; on other
            // threads the commit is applied later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                childFragmentManager.executePendingTransactions();
            }
            
            AppLog.logDebug(TAG, "Progress shown");
        } else {
            String error = "showProgress() failed to proceed: isActivityValid() = " + isActivityValid2()
                    + ((childFragmentManager != null)
                    ? ", fragmentManager = " + childFragmentManager
                    + ", isProgressActive(fragmentManager) = " + String
                    .valueOf(isProgressFragmentAdded(childFragmentManager))
                    : ", fragmentManager = " + childFragmentManager)
                    + ", view = " + view
                    + ((view != null)
                    ? ", view.findViewById(mProgressFragmentId) = " + view.findViewById(contentViewId)
                    : "");
            AppLog.logError(TAG, error);
        }
    }

    /**
     * Removes the fragment stored under the progress tag, using the same guards as
     * showProgressFragment except the not-already-shown check. A missing overlay is logged rather
     * than treated as a failure.
     */
    public synchronized void hideProgress2() {
        View view = getView();
        FragmentManager childFragmentManager = null;
        try {
            childFragmentManager = getChildFragmentManager();
        } catch (IllegalStateException e) {
            AppLog.logError(TAG, "Failed to hideProgress(), cant get fragment manager");
            return;
        }
        if (isActivityValid2() && childFragmentManager != null && view != null && view.findViewById(contentViewId) != null) {
        	Fragment progressFragment = childFragmentManager.findFragmentByTag(ProgressFragment.TAG.getName());
            if (progressFragment != null) {
                childFragmentManager.beginTransaction().remove(progressFragment).commitAllowingStateLoss();
                
                // As in showProgressFragment, the removal is applied synchronously only on the
                // main thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    childFragmentManager.executePendingTransactions();
                }
                
                AppLog.logDebug(TAG, "Progress hidden");
            } else {
                AppLog.logError(TAG, "Failed to hideProgress(), progressFragment is not present in childFragmentManager");
            }
        } else {
            final String error = "hideProgress() failed to proceed: isActivityValid() = "
                    + isActivityValid2()
                    + ", fragmentManager = " + childFragmentManager
                    + ", view = " + view
                    + ((view != null)
                    ? ", view.findViewById(mProgressFragmentId) = " + view.findViewById(contentViewId)
                    : "");
            AppLog.logError(TAG, error);
        }
    }
    
    /**
     * Delegates to the host's coloured title. It silently does nothing when getCommonActivity
     * returns null.
     */
    public void showMessageWithColor(@NonNull CharSequence message, @ColorInt int bgColor) {
        BaseActivity2 activity = getCommonActivity();
        if (activity != null) {
            activity.setColoredTitle(message, bgColor);
        }
    }
    
    public void showMessage(@NonNull CharSequence message) {
        BaseActivity2 activity = getCommonActivity();
        if (activity != null) {
            activity.setActionBarTitle(message);
        }
    }

    /**
     * Returns null, with a debug log, for any host that is not a BaseActivity2, including when the
     * fragment is detached.
     */
    public BaseActivity2 getCommonActivity() {
        final FragmentActivity activity = getActivity();
        BaseActivity2 result;
        if (activity instanceof BaseActivity2) {
            result = (BaseActivity2) activity;
        } else {
            result = null;
            AppLog.logDebug(TAG, "It is not CommonBaseActivity: " + activity);
        }
        return result;
    }

    /**
     * True when the child manager holds a fragment under the progress tag; onViewCreated uses this
     * to clear an overlay restored from saved state.
     */
    public boolean isProgressShown() {
        boolean result = false;
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (childFragmentManager != null) {
            result = isProgressFragmentAdded(childFragmentManager);
        }
        return result;
    }
    
    private synchronized boolean isProgressFragmentAdded(@NonNull FragmentManager childFragmentManager) {
    	Fragment progressFragment = childFragmentManager.findFragmentByTag(ProgressFragment.TAG.getName());
        return progressFragment != null;
    }
    
    /**
     * Subclasses return their analytics screen name here. Null, empty or the bare prefix turns off
     * tracking in onCreate.
     */
    @Nullable
    protected String getScreenName() {
        return null;
    }
}
