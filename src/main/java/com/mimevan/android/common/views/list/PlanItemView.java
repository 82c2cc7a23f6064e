/*
 * Renders one purchasable minutes plan in a list. accept() stores the holder's value in the
 * inherited item field and calls bindItem(), which builds the minutes line with its per-minute
 * hint, the monthly price, the old-price text, a badge and an icon, then hands off to
 * bindCreditCost(). A pack-minutes value of -1 is treated separately throughout: it gets a
 * fair-usage line, smaller minutes text, no leading spaces and the stars icon instead of the call
 * icon.
 */
package com.mimevan.android.common.views.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mimevan.android.resources.AppResources;
import com.mimevan.android.common.app.BaseApplication;
import com.mimevan.android.common.model.Amount;
import com.mimevan.android.common.model.ItemConsumer;
import com.mimevan.android.common.model.ListItemHolder;
import com.mimevan.android.common.model.StoreItemEx;
import com.mimevan.android.common.views.BaseItemView;
import com.mimevan.android.common.views.utils.MoneyFormatter;
import com.mimevan.android.common.views.utils.SpanUtils;
import com.mimevan.android.common.views.utils.ViewUtils;
import com.mimevan.api.Money;

public class PlanItemView extends BaseItemView implements ItemConsumer<ListItemHolder<StoreItemEx>> {
    protected TextView priceView;
    protected TextView perMonthView;
    protected TextView oldPriceView;
    protected TextView badgeView;
    protected TextView vatView;

    public PlanItemView(Context context) {
        super(context);
    }

    public PlanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlanItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PlanItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the second line shown under the minutes count: empty, the fair-usage text, or a
     * per-minute price, each except the empty case starting with a newline.
     */
    private static CharSequence buildMinutesLabel(int minutes, Amount price) {
        CharSequence result;

        // Without a price or with no positive minutes no rate is computed, which also avoids
        // dividing by zero; only -1 turns into the fair-usage line.
        if ((price == null) || (minutes <= 0)) {
            if (minutes == -1)
                result = TextUtils.concat("\n", BaseApplication.getContext().getString(AppResources.StringIds.fair_usage_policy));
            else
                result = "";
        } else {
            float totalPrice = price.getValue();
            // For example, a total of 10.00 over 500 minutes gives 0.02 per minute, which is
            // written into a copy of the price so the original Amount is not changed.
            float ratePerMin = totalPrice / minutes;
            Amount minPrice = new Amount(price);
            minPrice.setValue(ratePerMin);

            // Produces a newline, then currency symbol, the rate formatted with 3 passed to
            // formatValue, a slash and the per-minute label.
            result = TextUtils.concat("\n", String.format("%s%s/%s",
                    minPrice.getCurrency().getSymbol(),
                    MoneyFormatter.formatValue(minPrice, 3),
                    BaseApplication.getContext().getString(AppResources.StringIds.pm_min)));
        }

        return result;
    }

    @Override
    public void accept(ListItemHolder<StoreItemEx> item) {
        // bindItem() reads pack minutes from this.item rather than its parameter, so the field has
        // to be set first.
        this.item = item.getValue();
        bindItem(this.item);
    }

    @Override
    public void bindItem(StoreItemEx item) {
        setEnabled(!item.isDisabled());

        int packMinutes = this.item.getPackMinutes();

        SpannableString minutes = new SpannableString(StoreItemEx.formatMinutes(this.item.getPackMinutes()));
        // The minutes figure is enlarged 2.1 times, or 1.9 times for the -1 case.
        minutes.setSpan(new RelativeSizeSpan((packMinutes == -1) ? 1.9f : 2.1f), 0, minutes.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        CharSequence hint = buildMinutesLabel(packMinutes, this.item.getTotalPrice());
        // Finished layout is the minutes figure, the minutes label, then the hint from
        // buildMinutesLabel; two leading spaces are added unless minutes are -1.
        CharSequence text = TextUtils.concat(((packMinutes == -1) ? "" : "  "), minutes, " ",
                getResources().getString(AppResources.StringIds.pm_mins), hint);

        priceView.setText(text);

        // update monthly cost
        perMonthView.setText(MoneyFormatter.formatStyled(item.getTotalPrice(), "",
                AppResources.Color.white, AppResources.Color.white, 1.3f,
                AppResources.StringIds.pm_month));

        // Old price is formatted, coloured white and struck through, but the view is hidden right
        // after setting it.
        String oldPrice = formatMoney(item.getOldPrice());

        SpannableString old = new SpannableString(oldPrice);
        old.setSpan(SpanUtils.colorSpan(getContext(), AppResources.Color.white), 0, old.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        old.setSpan(new StrikethroughSpan(), 0, old.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        oldPriceView.setText(old);
        oldPriceView.setVisibility(View.GONE);

        // Badge priority: the cp_special template wins, then the popular flag, then a non-empty
        // store label; otherwise the badge is hidden.
        if (TextUtils.equals(item.getStoreItem().getTemplate(), "cp_special")) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(getResources().getString(AppResources.StringIds.pm_special_deal));
        } else if (item.isPopular()) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(getResources().getString(AppResources.StringIds.pm_most_popular));
        } else if (!TextUtils.isEmpty(item.getStoreItem().getLabel())) {
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setText(item.getStoreItem().getLabel());
        } else {
            badgeView.setVisibility(View.GONE);
        }

        // Minutes of -1 get the untinted stars drawable; every other value gets the call icon
        // tinted white.
        if (packMinutes == -1) {
            Drawable subIcon = ResourcesCompat.getDrawable(getResources(), AppResources.DrawableIds.ic_stars_30dp, null);
            ViewUtils.setIconDrawable(priceView, subIcon);
        } else {
            ViewUtils.setIcon(priceView, AppResources.DrawableIds.ic_call_24dp, AppResources.Color.white);
        }

        bindCreditCost(item);
    }

    private String formatMoney(@NonNull Money price) {
        return MoneyFormatter.format(price, "%s%s ");
    }
}
