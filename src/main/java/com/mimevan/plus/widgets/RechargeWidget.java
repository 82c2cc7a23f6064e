/*
 * Groups recharge-screen views as nested classes; ServerStatusView builds its three children in
 * code and switches between a spinner and a title with a message.
 */
package com.mimevan.plus.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Views of the recharge screen.
 */
public final class RechargeWidget {

    /**
     * Only a holder for nested classes, so it cannot be instantiated.
     */
    private RechargeWidget() {
    }

    /**
     * Shows either a progress indicator while the server is asked, or a title and a message with
     * its answer. Both make the view visible.
     */
    public static class ServerStatusView extends LinearLayout {
        private final ProgressBar progressView;
        private final TextView titleView;
        private final TextView messageView;

        public ServerStatusView(Context context) {
            // Views built in code pass no attributes on to the inflation constructor.
            this(context, null);
        }

        /**
         * Used by layout inflation; children stack top to bottom in the order added, progress then
         * title then message, all centred horizontally.
         */
        public ServerStatusView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER_HORIZONTAL);
            progressView = new ProgressBar(context);
            titleView = new TextView(context);
            messageView = new TextView(context);
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
            addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        public void showProgress() {
            progressView.setVisibility(View.VISIBLE);
            // Title and message keep their last text while hidden; the next showStatus overwrites
            // it.
            titleView.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
            setVisibility(View.VISIBLE);
        }

        public void showStatus(String title, String message) {
            // The spinner is set gone rather than invisible, so it leaves no empty space above the
            // title.
            progressView.setVisibility(View.GONE);
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        }
    }
}
