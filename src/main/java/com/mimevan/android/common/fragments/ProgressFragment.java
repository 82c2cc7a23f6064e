/*
 * A progress overlay screen. When applyState is called, it applies an optional background colour
 * and title to its container and message views, then prepares the loader and shows it.
 */
package com.mimevan.android.common.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.common.widgets.LoaderView;

/**
 * Overlay that BaseFragment adds into the screen content and finds by TAG's class name.
 */
public class ProgressFragment extends BaseFragment {
    
    public static final Class<?> TAG = ProgressFragment.class;

    protected RelativeLayout container;
    protected LoaderView loaderView;
    protected TextView messageView;

    /**
     * Null keeps the container's layout background; the boxed type is what allows this "not set"
     * state.
     */
    protected Integer backgroundColor;
    protected String title;
    
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * container must be bound whenever backgroundColor is set, and messageView whenever title is
     * non-empty. An empty or null title leaves the message text as the layout defines it.
     */
    protected void applyState() {
        if (backgroundColor != null) {
            container.setBackgroundColor(backgroundColor);
        }
        if (!TextUtils.isEmpty(title)) {
            messageView.setText(title);
        }

        ViewUtils.setupLoader(loaderView);
        showLoader();
    }

    protected void showLoader() {
        // The loader is shown only when both views are bound; loaderView then takes focus.
        if (loaderView != null && messageView != null) {
            loaderView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.VISIBLE);
            loaderView.requestFocus();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
}
