package com.mimevan.android.common.fragments.settings;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mimevan.android.common.adapters.SingleTypeAdapter;
import com.mimevan.android.common.events.AppHelper;
import com.mimevan.android.common.fragments.BaseFragment;
import com.mimevan.android.common.model.ListItem;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.resources.R;
import com.mimevan.api.phone.Phone;

import java.util.Calendar;
import java.util.List;

public abstract class AboutFragment extends BaseFragment {

    private static final Class<?> TAG = AboutFragment.class;

    protected TextView linkView;
    protected TextView copyrightView;
    protected RecyclerView recyclerView;
    /**
     * init sets this to the screen width divided by 2.15, truncated; for example 1080 px gives
     * 502, so slightly more than two items fit across. Because it is static, it holds the value
     * from the most recent init of any instance.
     */
    public static int itemWidth;
    VersionTapListener versionTapListener = new VersionTapListener();
    protected View rootView;

    @Override
    public void onResume() {

        super.onResume();

        // Redraws the list each time the screen returns; init must have set the adapter before the
        // first resume.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    protected void init() {
        itemWidth = (int) ((double) getContext().getResources().getDisplayMetrics().widthPixels / 2.15);
        ViewUtils.setTintedDrawable(
                linkView,
                R.drawable.ic_link_18dp,
                android.R.color.white);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new SingleTypeAdapter(createItems()));
        final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // The year is clamped to a fixed lower bound, so a device clock set in the past cannot
        // show an earlier year.
        final String year = String.valueOf(currentYear < 2018 ? 2018 : currentYear);
        copyrightView.setText("©Talkora " + AppHelper.localize(year));

    }

    @NonNull
    protected abstract List<ListItem> createItems();

    protected void openWebsite() {

        AppHelper.openUrl(getString(R.string.mimevan_web_site_url), getContext());
    }

    @Override
    @NonNull
    protected String getScreenName() {
        return "screen.account.about_us";
    }

    protected void attachVersionTapListener() {
        // Does nothing while rootView is still null, so subclasses call this after assigning
        // rootView.
        versionTapListener.attachTo(rootView);
    }

    /**
     * Shows the version info after every fifth tap on the attached view.
     */
    public class VersionTapListener implements View.OnTouchListener {

        private final int tapThreshold = 5;
        private int tapCount;

        private void attachTo(View v) {
            if (v != null)
                v.setOnTouchListener(this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only ACTION_DOWN is counted, so one press that also produces move and up events adds
            // a single tap.
            if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {

                tapCount++;

                // The count is tested with modulo rather than reset, so taps 5, 10 and 15 each
                // show the toast while the count keeps growing.
                if (tapCount % tapThreshold == 0) {

                    String textInfo = String.format("Api: %s\nCommon: %s", Phone.instance().version(), "1.1.15");
                    showToast(textInfo);
                }
            }

            // Returning true consumes every touch event on the attached view, including events
            // that are not counted.
            return true;
        }
    }

}
