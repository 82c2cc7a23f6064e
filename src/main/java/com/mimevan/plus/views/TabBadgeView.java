/*
 * A centered badge with an icon and a count, where the count is hidden when it is zero. The icon
 * and count views are assigned by subclasses such as TabHeaderHistoryView; until then setCount
 * only reports an error.
 */
package com.mimevan.plus.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimevan.android.common.app.AppLog;

public class TabBadgeView extends LinearLayout {
    private static final Class<?> LOG_TAG = TabBadgeView.class;

    protected ImageView icon;
    protected TextView countView;

    public TabBadgeView(Context context) {
        super(context);
        setupLayout();
    }

    private void setupLayout() {
        // Takes its drawable state, such as pressed or selected, from the parent view.
        setDuplicateParentStateEnabled(true);
        LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        setLayoutParams(lp);
    }

    public void setCount(int count) {
        if (countView != null) {
            // Zero hides the count; any other value, including a negative one, is shown as its
            // decimal text.
            if (count == 0) {
                countView.setVisibility(GONE);
            } else {
                if (countView.getVisibility() != VISIBLE) {
                    countView.setVisibility(VISIBLE);
                }
                countView.setText(String.valueOf(count));
            }
        } else {
            AppLog.logErrorReport(LOG_TAG, "mTransactionsCountView == null");
        }
    }
}
