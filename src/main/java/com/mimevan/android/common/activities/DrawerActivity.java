/*
 * Hosts the main screen with a navigation drawer: the drawer fragment goes into left_drawer, and
 * the selected DrawerScreen's fragment replaces the content in left_container. currentDrawerScreen
 * records which screen is shown and is null for a fragment opened by class name. New intents with
 * deep-link actions open either a screen or a fragment by name, and changes are announced with
 * local broadcasts. An ActionBarDrawerToggle links the toolbar to the drawer layout and is created
 * when setSupportActionBar is called, so a subclass must assign drawerLayout and set its toolbar
 * during onCreate, before onPostCreate syncs the toggle.
 */
package com.mimevan.android.common.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.app.UserPreferences;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.events.DeepLinks;
import com.mimevan.android.common.model.DrawerHost;
import com.mimevan.android.common.model.DrawerScreen;
import com.mimevan.android.common.location.LoginController;
import com.mimevan.android.common.analytics.swrve.SwrveManager;
import com.mimevan.android.common.views.utils.ViewUtils;

@SuppressLint("Registered")
public abstract class DrawerActivity extends BaseActivity2
        implements DrawerHost {

    private static final Class<?> TAG = DrawerActivity.class;
    /**
     * Starts as the default screen; showDrawerScreen and showDrawerFragment replace it.
     */
    protected DrawerScreen currentDrawerScreen = createDefaultDrawerScreen();
    /**
     * Not assigned in this class; setupDrawerToggle, onBackPressed and getDrawerLayout depend on a
     * subclass setting it.
     */
    protected DrawerLayout drawerLayout;
    /**
     * Created in setupDrawerToggle; it must exist before onPostCreate, onConfigurationChanged or
     * onOptionsItemSelected runs.
     */
    protected ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layouts.activity_main);
        // On recreation the fragment manager restores the drawer and content fragments, so they
        // are added only on a fresh start.
        if (savedInstanceState == null) {
            addDrawerFragment();
        }

        // Sends the tracking events queued by the Swrve tracker each time the activity is created.
        SwrveManager.getQueuedTracker().dispatchPending();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see this intent.
        setIntent(intent);
        final String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            // Both deep-link actions read their arguments from the "args" bundle extra.
            final Bundle extras = intent.getBundleExtra("args");
            if (action.equals(DeepLinks.showFragmentAction)) {
                String fragName = intent.getStringExtra("fragmentFullname");
                showFragmentByName(fragName, extras);
            } else if (action.equals(DeepLinks.showDrawerFragmentAction)) {
                DrawerScreen drawerScreen;
                try {
                    // If reading the screen extra throws, the default screen is used and the
                    // failure is reported. A missing extra yields null, which showDrawerScreen
                    // only logs.
                    drawerScreen = intent.getParcelableExtra("extra.DRAWER_SCREEN_ID");
                } catch (Exception e) {
                    drawerScreen = createDefaultDrawerScreen();
                    AppLog.logErrorReport(TAG,
                            "Wrong drawer screen id = "
                                    + intent.getParcelableExtra("extra.DRAWER_SCREEN_ID"), e);
                    e.printStackTrace();
                }

                openDrawerScreen(drawerScreen, extras, intent);
            } else {
                AppLog.logError(TAG, "Main activity started, action = " + action);
            }
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
            AppLog.logErrorReport(TAG, "TODO: handle the state, when Main activity was not finished");
            SwrveManager.getQueuedTracker().dispatchPending();
        }
    }

    /**
     * Override this method if you need custom handling for opening drawer screens.
     */
    protected void openDrawerScreen(DrawerScreen drawerScreen, Bundle extras, Intent intent) {
        showDrawerScreen(drawerScreen, extras);
        // The same intent, with its extras including the screen id, is re-sent under the opened
        // action so listeners learn which screen appeared.
        intent.setAction("com.mimevan.common.event.OPENED_DRAWER_SCREEN");
        BaseBroadcastReceiver.sendBroadcast(intent);
    }

    protected void showFragmentByName(String fragName, Bundle extras) {
        // instantiateFragment returns null for a class it cannot create, and then nothing happens.
        Fragment fragment = instantiateFragment(fragName);
        if (fragment != null) {
            fragment.setArguments(extras);
            // A null screen marks the content as outside the drawer's screens; showDrawerFragment
            // then broadcasts the opened action with a null id.
            showDrawerFragment(null, fragment);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button to open or close the drawer; other items go to the base
        // class, which treats home as back.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract Fragment createDrawerFragment();

    /**
     * Fragment which placed on the left side of screen
     */
    protected void addDrawerFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment drawerFragment = createDrawerFragment();
        // The drawer fragment is added, not replaced, into its own container.
        transaction.add(AppResources.ViewIds.left_drawer, drawerFragment);
        // When the activity is finishing the transaction is never committed, but the first screen
        // is still requested.
        if (!isFinishing()) {
            transaction.commitAllowingStateLoss();
        }
        // Shows currentDrawerScreen, which is the default screen unless a subclass changed it
        // first.
        showDrawerScreen(currentDrawerScreen);
    }

    public void showDrawerScreen(@NonNull DrawerScreen drawerScreenId) {
        showDrawerScreen(drawerScreenId, null);
    }

    public void showDrawerScreen(@NonNull DrawerScreen drawerScreenId, @Nullable Bundle args) {
        if (drawerScreenId != null) {
            // Set before the fragment is built, and set again by showDrawerFragment.
            currentDrawerScreen = drawerScreenId;
            // The screen builds its own fragment from the optional arguments; a null result is
            // logged and the content is left as it was.
            Fragment fragment = drawerScreenId.createFragment(args);

            if (fragment != null) {
                showDrawerFragment(drawerScreenId, fragment);
            } else {
                AppLog.logErrorReport(TAG, "Fragment is null, screenId = " + drawerScreenId);
            }
        } else {
            AppLog.logErrorReport(TAG, "screenId is null");
        }
    }

    /**
     * Method provides transition from one fragment to another
     *
     * @param fragment is a new fragment which will be displayed after transition
     * @param screenId is the drawer screen of the fragment, or null if it has none
     */
    public void showDrawerFragment(@Nullable DrawerScreen screenId, @NonNull Fragment fragment) {
        // The content is replaced without a back-stack entry, so drawer navigation never grows the
        // stack; the tag is the fragment's class name.
        getSupportFragmentManager().beginTransaction()
                .replace(AppResources.ViewIds.left_container, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
        currentDrawerScreen = screenId;
        // a screen without a drawer screen id was opened, notify listeners
        if (screenId == null) {
            Intent intent = new Intent("com.mimevan.common.event.OPENED_DRAWER_SCREEN");
            // For screens with an id, the opened broadcast comes from openDrawerScreen instead, so
            // showDrawerScreen alone sends nothing.
            intent.putExtra("extra.DRAWER_SCREEN_ID", (DrawerScreen) null);
            BaseBroadcastReceiver.sendBroadcast(intent);
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // Every call rebuilds the toggle and syncs its indicator with the drawer state.
        setupDrawerToggle();
        drawerToggle.syncState();
    }

    public void setupDrawerToggle() {
        // The two strings are the accessibility descriptions for opening and closing the drawer.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                AppResources.Strings.main_nd_open_cd, AppResources.Strings.main_nd_closed_cd) {

            /** Called when a drawer has settled in a completely closed state. */
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                onDrawerClosed2(view);
            }

            /** Called when a drawer has settled in a completely open state. */
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The keyboard is hidden when the drawer opens so it does not cover the drawer.
                ViewUtils.hideKeyboard(drawerView.getApplicationWindowToken());
                onDrawerOpened2(drawerView);
            }
        };

        // set a custom shadow that overlays the main content when the drawer opens
        drawerLayout.setDrawerShadow(AppResources.Drawables.shadow_drawer, GravityCompat.START);
        drawerLayout.setDrawerElevation(getResources().getDimensionPixelOffset(AppResources.Dimens.drawer_elevation));

        // The scrim colour resource is resolved from a theme attribute through ViewUtils.
        drawerLayout.setScrimColor(getResources().getColor(
                ViewUtils.getResourceIdFromAttr(this, AppResources.AttrIds.drawerScrimColor)));
        // The toggle becomes the layout's single drawer listener, replacing any listener set
        // earlier.
        drawerLayout.setDrawerListener(drawerToggle);
    }

    /**
     * Hook for subclasses; the defaults for opening and closing each send a local broadcast.
     */
    protected void onDrawerOpened2(View drawerView) {
        BaseBroadcastReceiver.sendBroadcast("com.mimevan.common.action.INTENT_DRAWER_OPENED");
    }

    protected void onDrawerClosed2(View drawerView) {
        BaseBroadcastReceiver.sendBroadcast("com.mimevan.common.action.INTENT_DRAWER_CLOSED");
    }


    @Override
    public void onBackPressed() {
        // An open drawer is closed first. Otherwise back-stack entries are popped through the base
        // class, which acts only while the activity is resumed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                super.onBackPressed();
            } else if (createDefaultDrawerScreen().equals(currentDrawerScreen)) {
                moveTaskToBack(true);
            } else {
                Intent intent = new Intent("com.mimevan.common.action.OPEN_DRAWER_SCREEN");
                intent.putExtra("extra.DRAWER_SCREEN_ID", createDefaultDrawerScreen());
                BaseBroadcastReceiver.sendBroadcast(intent);
            }
        }
    }

    protected abstract DrawerScreen createDefaultDrawerScreen();

    public static void startDrawerScreen(@NonNull Context context, @NonNull DrawerScreen screenId) {
        // No component is set, so the intent is resolved by the show-drawer-fragment action.
        // NEW_TASK allows starting from a context that is not an activity, and CLEAR_TOP clears
        // activities above an existing instance.
        Intent startIntent = new Intent();
        startIntent.setAction(DeepLinks.showDrawerFragmentAction);
        startIntent.putExtra("extra.DRAWER_SCREEN_ID", screenId);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startIntent);
    }

    public void restartApp() {
        // The user is signed out in every case. When auto-login is off, the stored username is
        // saved with a null second value and the login action is started. The activity finishes
        // either way.
        LoginController.getInstance().signOut();

        UserPreferences prefs = UserPreferences.getInstance();
        if (!prefs.isAutoLoginEnabled()) {
            prefs.saveCredentials(prefs.getUsername(), null);

            Intent restart = new Intent(BaseApplication.getConfig().loginAction);
            restart.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(restart);
        }
        finish();
    }

    public DrawerScreen getCurrentDrawerScreen() {
        return currentDrawerScreen;
    }

    @Override
    public int getContainerId() {
        // displayFragment in the base class replaces content in drawer_layout, not in the
        // left_container used by the drawer screens.
        return AppResources.ViewIds.drawer_layout;
    }

    @Override
    public boolean requiresAuth() {
        // Requiring auth lets the base class recover state when the user is not signed in, and
        // relaunch login on a login-failed broadcast.
        return true;
    }

    @Override
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }
}
