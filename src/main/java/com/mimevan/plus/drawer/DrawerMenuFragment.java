/*
 * Builds the drawer's menu and decides where each entry opens. createItems returns two icon
 * entries tinted aquamarine, a section divider and two text entries, in that order, each with this
 * fragment as click listener. openDrawerScreen starts the third and fourth targets in a separate
 * host activity and closes the drawer. The first two targets go through the inherited drawer
 * screen handling.
 */
package com.mimevan.plus.drawer;

import android.support.annotation.NonNull;

import com.mimevan.android.common.fragments.DrawerHeaderFragment;
import com.mimevan.android.common.fragments.DrawerScreenFragment;
import com.mimevan.android.common.model.ClickableItem;
import com.mimevan.android.common.model.MenuItem2;
import com.mimevan.android.common.model.DrawerScreen;
import com.mimevan.android.common.model.ListItem;
import com.mimevan.android.common.model.SectionItem;
import com.mimevan.plus.R;
import com.mimevan.plus.activities.FragmentHostActivity_;
import com.mimevan.plus.model.FragmentTarget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DrawerMenuFragment extends DrawerScreenFragment {

    @Override
    protected Collection<ListItem> createItems() {
        List<ListItem> items = new ArrayList<>();

        MenuItem2 menuItem = new MenuItem2(R.string.recharge,
                R.drawable.ic_recharge_24dp,
                android.R.color.black,
                R.drawable.list_item_bg,
                FragmentTarget.firstTarget);
        menuItem.setIconTintColorId(R.color.aquamarine);
        items.add(menuItem);

        menuItem = new MenuItem2(R.string.activity,
                R.drawable.ic_activity_24dp,
                android.R.color.black,
                R.drawable.list_item_bg,
                FragmentTarget.secondTarget);
        menuItem.setIconTintColorId(R.color.aquamarine);
        items.add(menuItem);

        items.add(new SectionItem());

        // These two entries pass 0 as the icon resource and set no tint.
        items.add(new MenuItem2(R.string.contact_us,
                0,
                android.R.color.black,
                R.drawable.list_item_bg,
                FragmentTarget.thirdTarget));
        items.add(new MenuItem2(R.string.account,
                0,
                android.R.color.black,
                R.drawable.list_item_bg,
                FragmentTarget.fourthTarget));

        for (ListItem i : items) {
            ((ClickableItem) i).setClickListener(this);
        }

        return items;
    }

    @Override
    protected void openDrawerScreen(@NonNull DrawerScreen screen) {
        // Only these two targets take the activity path; any other screen, including the first
        // two, goes to super.
        if (screen.equals(FragmentTarget.thirdTarget) || screen.equals(FragmentTarget.fourthTarget)) {
            FragmentHostActivity_.builderFromFragment(this)
                    .withFragmentFullname(screen.getFragmentName())
                    .start();
            // Closes the drawer after the activity start is requested; BaseDrawerMenuFragment
            // schedules that close on the UI thread.
            closeDrawer();
        } else {
            super.openDrawerScreen(screen);
        }
    }

    @Override
    public DrawerHeaderFragment createHeaderFragment() {
        // The header is a new PlusDrawerHeaderFragment built without arguments.
        return PlusDrawerHeaderFragment.builder()
                .build();
    }
}
