/*
 * A drawer activity whose default drawer screen is the first FragmentTarget and whose drawer pane
 * is a new BaseDrawerMenuFragment. Each drawer opening is reported to the tracker as a
 * drawer_opened event.
 */
package com.mimevan.plus.activities;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.mimevan.android.common.activities.DrawerActivity;
import com.mimevan.android.common.model.DrawerScreen;
import com.mimevan.plus.analytics.TrackerHolder;
import com.mimevan.plus.drawer.BaseDrawerMenuFragment;
import com.mimevan.plus.model.FragmentTarget;

@SuppressLint("Registered")
public class DrawerBaseActivity extends DrawerActivity {

    private static final Class<?> TAG = DrawerBaseActivity.class;

    /**
     * Assigned in MainActivity_.onViewChanged from R.id.navigation_icon_notification; null before
     * that runs.
     */
    protected TextView notificationIcon;

    @Override
    protected DrawerScreen createDefaultDrawerScreen() {
        // Returns whatever createDrawerScreen gives, so overriding that narrower-typed method also
        // changes the default drawer screen.
        return createDrawerScreen();
    }

    @Override
    protected void onDrawerOpened2(View drawerView) {
        // The event is sent as an array holding one name, with no other parameters.
        TrackerHolder.getTracker2().trackEvent(new String[]{"drawer_opened"});
    }

    @Override
    protected Fragment createDrawerFragment() {
        return BaseDrawerMenuFragment.builder().build();
    }

    protected FragmentTarget createDrawerScreen() {
        return FragmentTarget.getFirstTarget();
    }

}
