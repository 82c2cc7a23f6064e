/*
 * Lets a small view take taps from a margin around it. expandTouchArea gives the view's parent a
 * touch listener, which replaces any the parent had. On each event that listener hit-tests against
 * the view's bounds grown by the ExpandedTouchArea margin, and on a lift inside them calls the
 * area's listener.
 */
package com.mimevan.android.common.views.helpers;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Widens the area in which a view reacts to taps.
 */
public final class ClickAreaHelper {

    private ClickAreaHelper() {
    }

    /**
     * Taps on the view's parent that fall in the view's bounds widened by the area's margin call
     * the area's listener with the view. Taps on the view itself stay with the view; the parent
     * must be laid out around it.
     */
    public static void expandTouchArea(@NonNull final View view, @NonNull final ExpandedTouchArea area) {
        ((View) view.getParent()).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View parent, MotionEvent event) {
                Rect bounds = new Rect();
                // getHitRect gives the view's bounds in the parent's coordinates, the same space
                // as the event's x and y here.
                view.getHitRect(bounds);
                // Worked out again on every event; e.g. a margin of 8dp at density 2 is 16 px.
                int margin = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, area.marginDp,
                        parent.getResources().getDisplayMetrics()));
                // Negative insets grow the rect: with 16 px, a 40x40 view becomes 72x72.
                bounds.inset(-margin, -margin);
                boolean inside = bounds.contains((int) event.getX(), (int) event.getY());
                // Only a lift inside the widened area clicks, so a touch that slides out before
                // lifting does nothing.
                if (inside && event.getAction() == MotionEvent.ACTION_UP) {
                    area.listener.onClick(view);
                }
                // Taking the touch from its start is what brings its ACTION_UP here.
                return inside;
            }
        });
    }
}
