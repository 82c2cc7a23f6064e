/*
 * Shared behaviour for the before-recharge promotion, whose fields are bound by
 * BeforeRechargePromotionView. applyTypefaces gives the header and button the heaviest font, the
 * content the middle weight and the footer the lightest, and tints the close icon. bindPromotion
 * fills the header and content from a Promotion, and close dismisses the host dialog through
 * PromotionView.
 */
package com.mimevan.plus.views.promotion;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimevan.android.common.model.ChartConfig;
import com.mimevan.android.common.views.utils.MoneyFormatter;
import com.mimevan.plus.ui.ViewUtils;
import com.mimevan.api.Promotion;
import com.mimevan.plus.R;

public class BeforeRechargePromotionBaseView extends PromotionView {

    private static final Class<?> TAG = BeforeRechargePromotionBaseView.class;

    protected TextView headerText;
    protected TextView contentText;
    protected TextView rechargeButton;
    protected TextView footerText;

    public BeforeRechargePromotionBaseView(Context context) {
        super(context);
    }

    protected void applyTypefaces() {
        final Typeface bold = ViewUtils.getMimevanFont(R.string.museo_sans_900);
        final Typeface light = ViewUtils.getMimevanFont(R.string.museo_sans_500);
        final Typeface lightest = ViewUtils.getMimevanFont(R.string.museo_sans_100);

        headerText.setTypeface(bold);
        contentText.setTypeface(light);
        rechargeButton.setTypeface(bold);
        footerText.setTypeface(lightest);

        closeButton.setImageDrawable(com.mimevan.android.common.views.utils.ViewUtils.getTintedDrawable(this.getContext(), R.drawable.ic_close_24dp, R.color.graphite));
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    protected void close() {
        dismissDialog();
    }

    @Override
    public void bindPromotion(Promotion promotion) {
        // The header string resource takes one format argument: the promotion item's credits
        // formatted as money. Only the header and content text are set here; the footer and button
        // text are left untouched.
        headerText.setText(getResources().getString(R.string.promo_free_mimevan_credit_before_recharge_header,
                MoneyFormatter.format(promotion.getItem().getCredits(), new ChartConfig())));
        contentText.setText(promotion.getDesc());
    }
}
