/*
 * PopupWindow that, when shown as a drop-down, checks whether the popup would extend past the
 * display bottom. When it would, the popup is moved above the anchor and its first child gets an
 * inverted background.
 */
package com.mimevan.android.common.widgets.popup;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.android.resources.AppResources;

class PositionedPopupWindow extends PopupWindow {
    private final int[] location = new int[2];
    Context context;
    /**
     * Expected to be the popup's height, so anchor bottom plus offset is where the popup would
     * end.
     */
    float offset = 0;
    View anchorView;

    public PositionedPopupWindow(View view, int width, int height, boolean focusable, float offset) {
        super(view, width, height, focusable);
        context = view.getContext();
        this.offset = offset;
        this.anchorView = view;
    }

    @Override
    public void showAsDropDown(View anchor) {
        anchor.getLocationInWindow(location);
        // The bottom edge of the popup if it were placed under the anchor, in window coordinates.
        int y = (int) (anchor.getHeight() + location[1] + offset);
        int yOffset = 0;
        final int H = ViewUtils.getDefaultDisplay().getHeight();
        if (y > H) {
            // Reduces to location[1] - y, that is minus the anchor height and offset. For example,
            // with the anchor top at 1500, anchor height 100, offset 600 and H 1920, y is 2200 and
            // yOffset is -700, so the popup ends at the anchor's top, 1500.
            yOffset = H - y - (H - location[1]);

            Resources rs = context.getResources();
            // The content view must be a ViewGroup with at least one child for this cast and
            // lookup.
            ViewUtils.setBackground(
                    ((ViewGroup) anchorView).getChildAt(0),
                    ResourcesCompat.getDrawable(
                            rs,
                            AppResources.DrawableIds.popup_inline_mimevan_help_inverted,
                            null
                    )
            );
        }

        super.showAsDropDown(anchor, 0, yOffset);
    }
}
