/*
 * Base for screens of the sign-in flow. It offers an optional title view and tells the host
 * AuthFlowActivity which screen is showing. Each subclass names its step through getScreenType.
 * onResume registers that step with this fragment and onPause clears it, so the activity holds a
 * fragment only while it is resumed.
 */
package com.mimevan.android.common.fragments.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.mimevan.android.common.activities.AuthFlowActivity;
import com.mimevan.android.common.fragments.BaseFragment;
import com.mimevan.android.common.model.SignInStep;

public abstract class BaseAuthFragment extends BaseFragment {
    protected TextView titleView;

    /**
     * Does nothing until a subclass assigns titleView.
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public AuthFlowActivity getHostActivity() {
        final FragmentActivity activity = getActivity();
        // Null when the host is not an AuthFlowActivity or the fragment is detached, so callers
        // must check.
        return activity instanceof AuthFlowActivity ? (AuthFlowActivity)activity : null;
    }

    protected abstract SignInStep getScreenType();

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof AuthFlowActivity) {
            ((AuthFlowActivity) getActivity()).setCurrentFragment(getScreenType(), this);
        }
    }

    @Override
    public void onPause() {
        // The registration is cleared before super.onPause runs.
        if (getActivity() instanceof AuthFlowActivity) {
            ((AuthFlowActivity) getActivity()).setCurrentFragment((SignInStep) null, (Fragment) null);
        }
        super.onPause();
    }
}
