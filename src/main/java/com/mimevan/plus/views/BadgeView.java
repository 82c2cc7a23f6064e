/*
 * Badge frame that holds a tinted badge image with a label laid over it. applyBadgeSize picks a
 * 48dp or 60dp coral badge and offsets the label from the top and from the end-side edge,
 * mirroring that side for right-to-left layouts. badgeImage and badgeLabel are bound by
 * CountryPackIconView after inflation, so applyBadgeSize only works once that binding has
 * happened.
 */
package com.mimevan.plus.views;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.plus.R;
import com.mimevan.plus.app.PlusApplication;

public class BadgeView extends FrameLayout {

    ImageView badgeImage;
    ImageView badgeLabel;

    public BadgeView(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // END gravity puts the badge at the right edge of a FrameLayout parent in left-to-right
        // layouts and at the left edge in right-to-left ones.
        lp.gravity = Gravity.END;
        setLayoutParams(lp);
    }

    public BadgeView applyBadgeSize(boolean isSmall) {
        int imageRes;
        int top;
        int left;

        if (isSmall) {
            imageRes = R.drawable.ic_badge_48dp;
            left = ViewUtils.dpToPx(5.f, getResources().getDisplayMetrics());
            top = ViewUtils.dpToPx(2.f, getResources().getDisplayMetrics());
        } else {
            imageRes = R.drawable.ic_badge_60dp;
            left = ViewUtils.dpToPx(8.f, getResources().getDisplayMetrics());
            top = ViewUtils.dpToPx(3.f, getResources().getDisplayMetrics());
        }
        badgeImage.setImageDrawable(ViewUtils.getTintedDrawable(getContext(), imageRes, R.color.coral));

        FrameLayout.LayoutParams textLayoutParams =
                (LayoutParams) badgeLabel.getLayoutParams();
        // left holds the side offset: in RTL it becomes the left margin, and otherwise the right
        // margin. For example, a small badge in LTR gets margins (0, 2dp, 5dp, 0) converted to
        // pixels.
        if (PlusApplication.getInstance().isRtl()) {
            textLayoutParams.setMargins(left, top, 0, 0);
        } else {
            textLayoutParams.setMargins(0, top, left, 0);
        }
        badgeLabel.setLayoutParams(textLayoutParams);
        return this;
    }
}
