/*
 * Shared behaviour for the credit promotion, whose fields are bound by AfterRechargePromotionView.
 * applyTypefaces gives the header and credit value the heavy font and the content the light one,
 * and tints the close icon. bindPromotion writes a Promotion's credits and description into the
 * view.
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

public class CreditPromotionBaseView extends PromotionView {

    private static final Class<?> TAG = CreditPromotionBaseView.class;

    protected TextView headerText;
    protected TextView contentText;
    protected TextView rechargeButton;
    protected TextView creditValueText;

    public CreditPromotionBaseView(Context context) {
        super(context);
    }

    /**
     * rechargeButton is not styled here, so it keeps whatever typeface it already has.
     */
    protected void applyTypefaces() {
        final Typeface bold = ViewUtils.getMimevanFont(R.string.museo_sans_900);
        final Typeface light = ViewUtils.getMimevanFont(R.string.museo_sans_100);

        headerText.setTypeface(bold);
        contentText.setTypeface(light);
        creditValueText.setTypeface(bold);

        closeButton.setImageDrawable(com.mimevan.android.common.views.utils.ViewUtils.getTintedDrawable(this.getContext(), R.drawable.ic_close_24dp, R.color.graphite_lite));
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void bindPromotion(Promotion promotion) {
        // Credits are shown as formatted money in their own view; the header text is left as
        // inflated.
        creditValueText.setText(MoneyFormatter.format(promotion.getItem().getCredits(), new ChartConfig()));
        contentText.setText(promotion.getDesc());
    }
}
