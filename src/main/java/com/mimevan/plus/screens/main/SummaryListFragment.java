/*
 * List screen whose rows come from MenuAdapter; setupAdapter needs listView bound first. openItem
 * starts the host activity for the clicked row's screen. The title is the summary string in upper
 * case, and TabsFragment uses it as the tab title.
 */
package com.mimevan.plus.screens.main;

import android.widget.ListView;

import com.mimevan.plus.R;
import com.mimevan.plus.activities.FragmentHostActivity_;
import com.mimevan.plus.adapter.MenuAdapter;
import com.mimevan.plus.app.PlusApplication;
import com.mimevan.plus.model.Screen;
import com.mimevan.plus.model.ScreenRef;
import com.mimevan.plus.screens.TitledFragment;

/**
 * Account summary list; opens the screen of the clicked item
 *
 */
public class SummaryListFragment extends TitledFragment {

    private MenuAdapter adapter;

    protected ListView listView;

    public SummaryListFragment() {
        super();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    protected void setupAdapter() {
        adapter = new MenuAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public String getTitle() {
        return PlusApplication.getInstance().getString(R.string.summary).toUpperCase();
    }

    protected void openItem(Object item) {
        // Items that are not a ScreenRef are ignored. The host activity loads the screen's
        // fragment by class name, and only ABOUT_US gets the no-action-bar theme; other screens
        // keep the builder's default.
        if (item instanceof ScreenRef) {
            Screen screen = ((ScreenRef)item).getScreen();
            FragmentHostActivity_.FragmentHostBuilder builder = FragmentHostActivity_.builderFromFragment(this).withFragmentFullname(screen.fragmentClassName());
            switch (screen) {
                case ABOUT_US :
                    builder.withTheme(R.style.MimevanPlus_Theme_NoActionBar);
                    break;
            }
            builder.start();
        }
    }

}
