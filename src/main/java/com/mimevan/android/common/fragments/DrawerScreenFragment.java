/*
 * Drawer menu screen that owns the header fragment, the item list and a footer sign-out row. Item
 * clicks and OPEN_DRAWER_SCREEN broadcasts go through onDrawerScreenSelected or openDrawerScreen.
 * These ask the DrawerActivity to show the screen, check the matching list row and close the
 * drawer. DrawerScreen.EMPTY marks the sign-out entry and opens the logout dialog instead of a
 * screen. onFitChanged keeps only one sign-out entry visible, in the list or in the footer,
 * depending on whether the list fits. While resumed, broadcasts also drive logout, selection
 * marking and the drawer hooks.
 */
package com.mimevan.android.common.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mimevan.android.common.activities.DrawerActivity;
import com.mimevan.android.common.adapters.MenuAdapter;
import com.mimevan.android.common.adapters.ThrottledAdapter;
import com.mimevan.android.common.app.AppLog;
import com.mimevan.android.common.model.DrawerHost;
import com.mimevan.android.common.model.DrawerScreen;
import com.mimevan.android.common.model.ItemClickListener;
import com.mimevan.android.common.model.ListItem;
import com.mimevan.android.common.model.MenuItem2;
import com.mimevan.android.common.events.BaseBroadcastReceiver;
import com.mimevan.android.common.events.FragmentReceiver;
import com.mimevan.android.common.views.list.SelectableItemView;
import com.mimevan.android.common.widgets.MimevanRecyclerView;
import com.mimevan.android.resources.AppResources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DrawerScreenFragment extends BaseFragment implements ItemClickListener<ListItem>, DrawerHost, MimevanRecyclerView.OnFitSizeListener {

    private static final Class<?> TAG = DrawerScreenFragment.class;

    protected String fragmentTag;
    protected MimevanRecyclerView recyclerView;
    protected ThrottledAdapter adapter;

    protected LinearLayoutManager layoutManager;

    protected SelectableItemView footerView;

    private DrawerScreen selectedScreen;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is added only on first creation; after recreation the child FragmentManager
        // restores it, and fragmentTag then stays null.
        if (savedInstanceState == null) {
            DrawerHeaderFragment headerFragment = createHeaderFragment();
            // The header's class name becomes its fragment tag, so a subclass header gets its own
            // tag.
            fragmentTag = headerFragment.getClass().getName();
            getChildFragmentManager()
                    .beginTransaction()
                    .add(AppResources.ViewIds.header_frame, headerFragment, fragmentTag)
                    .commit();
        }
    }

    /**
     * footerView must already be bound. Clicks on the footer reach onItemClick on this fragment.
     */
    protected void setupSignOutItem() {
        MenuItem2 signOutItem = createSignOutItem();
        signOutItem.setClickListener(this);
        footerView.bindItem(signOutItem);
    }

    @NonNull
    protected MenuItem2 createSignOutItem() {
        MenuItem2 item = new MenuItem2(
                AppResources.StringIds.sign_out,
                AppResources.DrawableIds.ic_sign_out_24dp,
                AppResources.Color.coral,
                AppResources.DrawableIds.list_item_bg,
                DrawerScreen.EMPTY);
        item.setIconTintColorId(AppResources.Color.coral);
        return item;
    }

    /**
     * The fit listener is set before the items are loaded so size changes reach onFitChanged. With
     * no items, nothing is checked; otherwise getInitialPosition, which is always 0, is checked.
     */
    protected void setupRecycler() {
        recyclerView.setFitSizeListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        Collection<ListItem> items = createItems();
        adapter.setItems(items);
        if (items != null && items.size() > 0) {
            adapter.checkItem(getInitialPosition());
        }
    }

    private int getInitialPosition() {
        return 0;
    }

    protected Collection<ListItem> createItems() {
        return new ArrayList<>();
    }

    protected ThrottledAdapter createAdapter() {
        return new MenuAdapter();
    }

    @Override
    public void onItemClick(@NonNull View view, int position, @NonNull ListItem item) {
        // Only MenuItem2 rows carry a screen; other rows, and menu items whose screen is null, are
        // ignored.
        if (!(item instanceof MenuItem2)) {
            return;
        }
        MenuItem2 selected = (MenuItem2) item;
        DrawerScreen screen = selected.getScreen();
        if (screen != null) {
            onDrawerScreenSelected(screen);
        }
    }

    protected void onDrawerScreenSelected(@NonNull DrawerScreen screen) {
        if (screen.equals(DrawerScreen.EMPTY)) {
            openHomeScreen();
        } else {
            openDrawerScreen(screen);
        }
    }

    /**
     * Uses reference inequality with the activity's current screen. Reselecting the current screen
     * only closes the drawer; anything else shows it, checks its row, then closes.
     */
    protected void openDrawerScreen(@NonNull DrawerScreen screen) {
        DrawerActivity activity = ((DrawerActivity) getActivity());
        if (activity.getCurrentDrawerScreen() != screen) {
            activity.showDrawerScreen(screen);
            markSelectedScreen(screen);
        }
        closeDrawer();
    }

    protected void closeDrawer() {
        DrawerLayout drawerLayout = getDrawerLayout();
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
    }


    @Override
    public DrawerLayout getDrawerLayout() {
        if (getActivity() instanceof DrawerHost) {
            DrawerHost host = (DrawerHost) getActivity();
            return host.getDrawerLayout();
        } else {
            AppLog.logError(TAG, "Activity for this fragment does not implement IDrawerHost interface, or it is 'null'");
        }
        return null;
    }

    /**
     * Checks the first MenuItem2 whose screen equals the given one and stops. If nothing matches,
     * checkItem is not called.
     */
    private void markSelectedScreen(DrawerScreen screen) {
        selectedScreen = screen;
        List<ListItem> items = adapter.getItems();
        final int size = items.size();
        for (int index = 0; index < size; ++index) {
            ListItem item = items.get(index);
            if (item instanceof MenuItem2) {
                MenuItem2 menuItem = (MenuItem2) item;
                DrawerScreen itemScreen = menuItem.getScreen();
                if (itemScreen != null && itemScreen.equals(screen)) {
                    adapter.checkItem(index);
                    return;
                }
            }
        }
    }

    @Override
    public void onFitChanged(boolean fit) {
        List<ListItem> items = adapter.getItems();
        if (items.size() <= 0) {
            return;
        }
        ListItem lastItem = items.get(items.size() - 1);
        if (!(lastItem instanceof MenuItem2)) {
            return;
        }
        DrawerScreen screen = ((MenuItem2) lastItem).getScreen();
        if (screen == null) {
            return;
        }
        if (!screen.equals(DrawerScreen.EMPTY)) {
            return;
        }
        if (footerView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!fit) {
            items.remove(items.size() - 1);
            adapter.notifyDataSetChanged();
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    protected void onSignedOut() {

    }

    protected void openHomeScreen() {
        LogoutDialog.show(getActivity());
    }

    protected void logOut() {
        ((DrawerActivity) getActivity()).restartApp();
    }

    @Override
    public void onStop() {
        actionReceiver.unregister(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onStop, so broadcasts are still handled while
        // paused.
        actionReceiver.register(this,
                "com.mimevan.common.action.LOGOUT",
                "com.mimevan.common.action.OPEN_DRAWER_SCREEN",
                "com.mimevan.common.event.OPENED_DRAWER_SCREEN",
                "com.mimevan.common.action.INTENT_DRAWER_OPENED",
                "com.mimevan.common.action.INTENT_DRAWER_CLOSED");
    }

    private final BaseBroadcastReceiver actionReceiver = new FragmentReceiver() {

        @Override
        public void onSafeReceive(Context context, Intent intent) {
            String action = intent.getAction();
            AppLog.logInfo(TAG, "Action received " + action);
            switch (action) {
                case "com.mimevan.common.action.LOGOUT":
                    logOut();
                    break;
                case "com.mimevan.common.action.OPEN_DRAWER_SCREEN":
                    // The screen arrives as a Parcelable extra under extra.DRAWER_SCREEN_ID and is
                    // passed on without a null check.
                    DrawerScreen drawerScreen = intent.getParcelableExtra("extra.DRAWER_SCREEN_ID");
                    openDrawerScreen(drawerScreen);
                    break;
                case "com.mimevan.common.event.OPENED_DRAWER_SCREEN":
                    drawerScreen = intent.getParcelableExtra("extra.DRAWER_SCREEN_ID");
                    markSelectedScreen(drawerScreen);
                    break;
                case "com.mimevan.common.action.INTENT_DRAWER_OPENED":
                    onDrawerOpened();
                    break;
                case "com.mimevan.common.action.INTENT_DRAWER_CLOSED":
                    onDrawerClosed();
                    break;
            }
        }

    };

    protected void onDrawerClosed() {

    }

    protected void onDrawerOpened() {

    }

    /**
     * Subclasses override this to put a different header into header_frame; it is called only on
     * first creation.
     */
    public DrawerHeaderFragment createHeaderFragment() {
        return BaseDrawerHeaderFragment.newBuilder().build();
    }
}
