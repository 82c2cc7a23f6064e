/*
 * Placeholder screen for an empty top-up history. Its one action broadcasts a request to open the
 * drawer screen given by FragmentTarget.firstTarget and records an analytics event under this
 * screen's name.
 */
package com.mimevan.plus.activity.recharge;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.plus.analytics.TrackerHolder;
import com.mimevan.plus.model.FragmentTarget;
import com.mimevan.plus.screens.TitledFragment;

public class EmptyActivityFragment extends TitledFragment {

    /**
     * The drawer is opened by broadcast rather than a direct call, so any registered receiver
     * decides what happens.
     */
    protected void openDrawerScreen() {
        Intent intent = new Intent("com.mimevan.common.action.OPEN_DRAWER_SCREEN");
        intent.putExtra("extra.DRAWER_SCREEN_ID", FragmentTarget.firstTarget);
        BaseBroadcastReceiver.sendBroadcast(intent);

        TrackerHolder.getTracker().trackEvent(getScreenName(), "recharge_btn_clicked");
    }

    @Override
    @NonNull
    protected String getScreenName() {
        return "activity.empty";
    }

}
